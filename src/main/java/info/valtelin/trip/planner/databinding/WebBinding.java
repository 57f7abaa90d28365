/*
 * Binds the web layout and runs one binding expression: the image view's click listener comes from
 * the presenter. setPresenter stores the fragment, sets dirty bit 0 and requests a rebind, and
 * invalidateAll sets bit 1. executeBindings takes and clears the flags under the lock, then reads
 * the presenter and installs its sign-in listener. mapBindings fills a four-slot array: slot 0 is
 * the RelativeLayout root, slot 1 the image view, and slots 2 and 3 come from the ID table.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import info.valtelin.trip.planner.BR;
import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.fragments.SplashWebFragment;

public class WebBinding extends WebBaseBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final android.util.SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new android.util.SparseIntArray();
		// Slot 1 has no entry here. The image view is placed in it by mapBindings from the view's
		// binding tag rather than from this table.
		sViewsWithIds.put(R.id.contents_web, 2);
		sViewsWithIds.put(R.id.progressBar, 3);
	}
	private long mDirtyFlags = -1L;
	@NonNull
	private final RelativeLayout rootLayout;

	public WebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Four slots: the root, the image view and the two IDs.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
	}

	private WebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the base parameters: slot 2 is the WebView, slot 3 the ProgressBar and
		// slot 1 the ImageView.
		super(bindingComponent, root, 0
			, (WebView) bindings[2]
			, (ProgressBar) bindings[3]
			, (ImageView) bindings[1]
			);
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		// The image view's tag is cleared the same way as the root's, since both were located
		// through tags.
		this.imageView.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		if (BR.presenter == variableId) {
			setPresenter((SplashWebFragment) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized(this) {
			// Taking and zeroing the flags under the lock means a setPresenter during the pass
			// raises its bit again and schedules another pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Read once into a local so the null check and the getter call see the same presenter.
		SplashWebFragment presenter = this.presenter;
		View.OnClickListener presenterSignInClickListener = null;

		// bit 0: presenter changed, bit 1: whole layout invalidated
		if ((dirtyFlags & 0x3L) != 0) {
			// After construction the flags are 0x2, so 0x2 & 0x3 is 2 and this block runs. After
			// setPresenter on a clean binding they are 0x1 and it runs again. With a null
			// presenter the listener stays null.
			if (presenter != null) {
				presenterSignInClickListener = presenter.getSignInClickListener();
			}

			// Runs even when the listener is null, so setting the presenter to null removes any
			// click handler an earlier pass installed.
			this.imageView.setOnClickListener(presenterSignInClickListener);
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Bit 1 alone is enough to make executeBindings re-read the presenter on the next
			// pass.
			mDirtyFlags = 0x2L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	public void setPresenter(@Nullable SplashWebFragment presenter) {
		// The field is written before the dirty bit is raised, so any pass that sees bit 0 also
		// sees this presenter.
		this.presenter = presenter;
		synchronized(this) {
			mDirtyFlags |= 0x1L;
		}
		// Notifies property observers that presenter changed. requestRebind then schedules
		// executeBindings.
		notifyPropertyChanged(BR.presenter);
		super.requestRebind();
	}
}
