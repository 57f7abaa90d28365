/*
 * Abstract base for a collapsing-toolbar variant of the timeline detail binding. Besides
 * adContainer, container and the toolbar, it exposes a floating action button and the toolbarImage
 * ImageView as public final fields. The constructor also receives the app bar and a
 * CollapsingToolbarLayout. setActivity takes the same TimelineDetailActivity type as
 * TimelineDetailBaseBinding.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class TimelineDetailCollapsingBaseBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout adContainer;
	@NonNull
	public final FrameLayout container;
	@NonNull
	public final FloatingActionButton fab;
	@NonNull
	public final Toolbar toolbar;
	@NonNull
	public final ImageView toolbarImage;

	/**
	 * Parameters are in alphabetical order. Each field is set from the parameter of the same name.
	 */
	protected TimelineDetailCollapsingBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, FrameLayout adContainer
		, AppBarLayout appBar
		, FrameLayout container
		, FloatingActionButton fab
		, Toolbar toolbar
		, ImageView toolbarImage
		, CollapsingToolbarLayout toolbarLayout
		) {
		super(layoutBindingComponent, root, localFieldCount);
		this.adContainer = adContainer;
		this.container = container;
		this.fab = fab;
		this.toolbar = toolbar;
		this.toolbarImage = toolbarImage;
	}

	/**
	 * Takes the same activity type as TimelineDetailBaseBinding.setActivity. Null is allowed.
	 */
	public abstract void setActivity(@Nullable info.valtelin.trip.planner.activities.TimelineDetailActivity activity);
}
