/*
 * Exposes the tutorial screen's two indicator views, its ViewPager and an image view. It also
 * holds the activity as a @Bindable variable that the subclass reads when it rebinds. The
 * constructor sets the fields, and setActivity, written in the subclass, sets the variable.
 */
package info.valtelin.trip.planner.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import info.valtelin.trip.planner.activities.TutorialActivity;

public abstract class ActivityTutorialBinding extends ViewDataBinding {

    @NonNull
    public final View indicatorOne;

    @NonNull
    public final View indicatorTwo;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final ImageView imageView;

    @Bindable
    protected TutorialActivity activity;

    protected ActivityTutorialBinding(
            Object _bindingComponent,
            View _root,
            int _localFieldCount,
            LinearLayout layoutIndicatorTransformer,
            Space tutorialBottomSpace,
            View indicatorOne,
            View indicatorTwo,
            ViewPager viewPager,
            ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);

        this.indicatorOne = indicatorOne;
        this.indicatorTwo = indicatorTwo;
        this.viewPager = viewPager;
        this.imageView = imageView;
    }

    public abstract void setActivity(@Nullable TutorialActivity activity);
}
