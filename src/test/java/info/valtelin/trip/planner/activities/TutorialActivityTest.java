/*
 * Robolectric tests that the tutorial screen, started with term version 2 and policy version 3,
 * leads to the sign-in screen and passes both versions on to it. One test pages forward with each
 * page's button and the other taps the skip image. Both tests end in the same check of the started
 * intent and of the tutorial finishing. The helpers find a page's fragment view and the first view
 * of a type inside it.
 */
package info.valtelin.trip.planner.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import info.valtelin.trip.planner.R;
import info.valtelin.trip.planner.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * driven through setup(). The values 2 and 3 differ, so a swapped or dropped extra fails the
     * checks.
     */
    private final TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class)
                    .putExtra("BUNDLE_SERVER_TERM_VERSION", 2).putExtra("BUNDLE_SERVER_POLICY_VERSION", 3))
            .setup().get();

    /** The first view of the given type under root. */
    private <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: root is tested before its children, and children are searched
        // in index order, so the first match in layout order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof test in the condition runs before the cast, so leaf views end the loop at
        // once and fall through to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Looks the page fragment up by the tag form FragmentPagerAdapter gives its fragments; if no
     * fragment has that tag, getView() is called on null and throws.
     */
    private View page(int position) {
        return tutorial.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position).getView();
    }

    private void assertSignInWithVersions() throws Exception {
        // A -1 default makes a missing extra fail, because neither expected value is -1.
        Intent next = Screens.nextStartedActivity(1000);
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("BUNDLE_SERVER_TERM_VERSION", -1));
        assertEquals(3, next.getIntExtra("BUNDLE_SERVER_POLICY_VERSION", -1));
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void nextThenStartOpensSignIn() throws Exception {
        // The button on page 0 must move the pager to page 1 and not start sign-in yet.
        assertEquals(0, tutorial.getViewPager().getCurrentItem());
        find(page(0), Button.class).performClick();
        assertEquals(1, tutorial.getViewPager().getCurrentItem());

        find(page(1), Button.class).performClick();
        assertSignInWithVersions();
    }

    @Test
    public void skipImageOpensSignIn() throws Exception {
        // the skip image is the screen's only ImageView outside the pages, drawn after the pager
        ViewGroup screen = (ViewGroup) tutorial.getViewPager().getParent();
        ((ImageView) screen.getChildAt(screen.getChildCount() - 1)).performClick();
        assertSignInWithVersions();
    }
}
