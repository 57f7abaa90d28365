/*
 * Base for the web content binding: holds the NestedWebView and ProgressBar from the layout as
 * public final fields, and declares setHandler, through which a subclass receives the WebFragment
 * for the handler variable.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.web.NestedWebView;
import info.valtelin.trip.planner.web.WebFragment;

public abstract class WebContentBaseBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final NestedWebView webView;

    public abstract void setHandler(WebFragment webHandler);

    protected WebContentBaseBinding(Object bindingComponent, View root, int localFieldCount, NestedWebView webView, ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.progressBar = progressBar;
    }
}
