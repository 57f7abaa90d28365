package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import info.valtelin.trip.planner.fragments.ConsentFragment;

/**
 * Base binding for the ad consent layout, exposing the two answer buttons, the list and the layout
 * root.
 */
public abstract class AdConsentBaseBinding extends ViewDataBinding {
    public final Button acceptButton;
    public final RecyclerView adRecyclerView;
    public final Button notAcceptButton;
    public final LinearLayout root;

    public abstract void setViewModel(ConsentFragment consentFragment);

    /**
     * root is the view handed to the binding; rootLayout is the LinearLayout stored in the root
     * field, and subclasses pass the same view as both.
     */
    protected AdConsentBaseBinding(Object bindingComponent, View root, int localFieldCount, Button acceptButton, TextView adConsentTextView, TextView adExplainTextView, RecyclerView adRecyclerView, Button notAcceptButton, LinearLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.adRecyclerView = adRecyclerView;
        this.notAcceptButton = notAcceptButton;
        this.root = rootLayout;
    }
}
