/*
 * Base binding for a panel of AppCompatButton views: the constructor passes root and local field
 * count to ViewDataBinding and keeps the import and web view buttons as public final fields.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonPanelBinding extends ViewDataBinding {
    public final AppCompatButton importJsonButton;
    public final AppCompatButton webViewButton;

    protected ButtonPanelBinding(Object bindingComponent, View root, int localFieldCount, AppCompatButton importJsonButton, AppCompatButton sendNotificationButton, AppCompatButton webViewButton) {
        super(bindingComponent, root, localFieldCount);
        this.importJsonButton = importJsonButton;
        this.webViewButton = webViewButton;
    }
}
