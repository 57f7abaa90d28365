/*
 * Abstract base for the splash web-info binding. It holds the layout's single FrameLayout as a
 * public field and declares setActivity, which SplashWebInfoBinding implements and calls from
 * setVariable for BR.activity.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class SplashWebInfoBaseBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout frameLayout;

	protected SplashWebInfoBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, FrameLayout frameLayout
		) {
		super(layoutBindingComponent, root, localFieldCount);
		this.frameLayout = frameLayout;
	}

	/**
	 * Receives the value cast for BR.activity. Null is allowed.
	 */
	public abstract void setActivity(@Nullable info.valtelin.trip.planner.activities.SplashWebInfoActivity activity);
}
