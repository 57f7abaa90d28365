/*
 * Abstract base for the home-tab screen binding. The constructor stores the floating action
 * button, tab layout, toolbar and view pager as public final fields that callers use directly.
 * setActivity is declared here, implemented by HomeTabBinding and called from its setVariable.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public abstract class HomeTabBaseBinding extends ViewDataBinding {

	@NonNull
	public final FloatingActionButton fab;
	@NonNull
	public final TabLayout tabLayout;
	@NonNull
	public final Toolbar toolbar;
	@NonNull
	public final ViewPager viewPager;

	/**
	 * HomeTabBinding passes all six views in this parameter order, each cast from its own slot.
	 */
	protected HomeTabBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, AppBarLayout appBar
		, FloatingActionButton fab
		, ProgressBar masterProgress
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
	 * Receives the value that setVariable casts when the id is BR.activity. Null is allowed.
	 */
	public abstract void setActivity(@Nullable info.valtelin.trip.planner.activities.HomeTabActivity activity);
}
