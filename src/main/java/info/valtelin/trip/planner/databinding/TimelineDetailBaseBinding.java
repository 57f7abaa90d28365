/*
 * Abstract base for the timeline detail binding. It keeps two FrameLayouts, adContainer and
 * container, plus the toolbar as public final fields, and declares setActivity for
 * TimelineDetailBinding to implement. The app bar is accepted as a constructor argument.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class TimelineDetailBaseBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout adContainer;
	@NonNull
	public final FrameLayout container;
	@NonNull
	public final Toolbar toolbar;

	protected TimelineDetailBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, FrameLayout adContainer
		, AppBarLayout appBar
		, FrameLayout container
		, Toolbar toolbar
		) {
		super(layoutBindingComponent, root, localFieldCount);
		this.adContainer = adContainer;
		this.container = container;
		this.toolbar = toolbar;
	}

	/**
	 * Receives the value that setVariable casts for BR.activity. Null is allowed.
	 */
	public abstract void setActivity(@Nullable info.valtelin.trip.planner.activities.TimelineDetailActivity activity);
}
