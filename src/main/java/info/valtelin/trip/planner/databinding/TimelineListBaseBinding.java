/*
 * Abstract base for the timeline list binding. It exposes adContainer, the timelineNoData text
 * view and the timelineRecyclerView as public final fields, all set once by the constructor. It
 * declares setPresenter, which TimelineListBinding implements and calls with a TimelineFragment
 * when setVariable gets BR.presenter.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TimelineListBaseBinding extends ViewDataBinding {

	@NonNull
	public final FrameLayout adContainer;
	@NonNull
	public final TextView timelineNoData;
	@NonNull
	public final RecyclerView timelineRecyclerView;

	protected TimelineListBaseBinding(Object layoutBindingComponent, View root, int localFieldCount
		, FrameLayout adContainer
		, TextView timelineNoData
		, RecyclerView timelineRecyclerView
		) {
		super(layoutBindingComponent, root, localFieldCount);
		this.adContainer = adContainer;
		this.timelineNoData = timelineNoData;
		this.timelineRecyclerView = timelineRecyclerView;
	}

	/**
	 * Called with the value cast to TimelineFragment. Null is allowed.
	 */
	public abstract void setPresenter(@Nullable info.valtelin.trip.planner.fragments.TimelineFragment presenter);
}
