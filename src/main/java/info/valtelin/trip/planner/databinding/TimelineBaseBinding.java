/*
 * Abstract base for the timeline screen binding, built like HomeTabBaseBinding but without the
 * progress bar. It exposes the floating action button, tab layout, toolbar and view pager as
 * public final fields set once in the constructor. setActivity is declared for TimelineBinding to
 * implement and call from setVariable.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class TimelineBaseBinding extends ViewDataBinding {

	@NonNull
	public final FloatingActionButton fab;
	@NonNull
	public final TabLayout tabLayout;
	@NonNull
	public final Toolbar toolbar;
	@NonNull
	public final ViewPager viewPager;

	protected TimelineBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, AppBarLayout appBar
		, FloatingActionButton fab
		, TabLayout tabLayout
		, Toolbar toolbar
		, ViewPager viewPager
		) {
		super(layoutBindingComponent, root, localFieldCount);
		this.fab = fab;
		this.tabLayout = tabLayout;
		this.toolbar = toolbar;
		this.viewPager = viewPager;
	}

	/**
	 * Receives the value that setVariable casts for BR.activity. Null is permitted.
	 */
	public abstract void setActivity(@Nullable info.valtelin.trip.planner.activities.TimelineActivity activity);
}
