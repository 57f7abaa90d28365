/*
 * Lets a WebView take part in nested scrolling so a scrolling parent can move together with the
 * page. Every NestedScrollingChild method is handed to one NestedScrollingChildHelper, which
 * tracks the nested parent. onTouchEvent drives it: a touch down starts a vertical nested scroll,
 * and up or cancel stops it. Each move first offers its delta to the parent, then lets the WebView
 * handle the event, then passes the rest on. Event coordinates are shifted by how far the view has
 * moved in the window, so the WebView sees the finger where it really is relative to its content.
 */
package info.valtelin.trip.planner.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * WebViewのサブクラス。スクロールビューにWebViewを入れたい時に使用する。
 *
 * NestedScrollingChildインタフェースを適用させる。
 *
 */
public class NestedWebView extends WebView implements NestedScrollingChild {

    /**
     * Finger y from the previous event, corrected for the view's own movement in the window.
     */
    private int lastMotionY;
    private NestedScrollingChildHelper nestedScrollHelper;
    /**
     * Output arrays reused on every move and filled by the helper, with index 1 holding the
     * vertical value.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset;
    /**
     * Total vertical window shift of this view during the current gesture, reset to 0 on each
     * touch down.
     */
    private int nestedYOffset;

    public NestedWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public NestedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.scrollOffset = new int[2];
        // The helper must exist before setNestedScrollingEnabled runs, because that override
        // delegates to it.
        this.nestedScrollHelper = new NestedScrollingChildHelper(this);
        this.setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        // Only a copy is shifted, so the caller's event keeps its original coordinates.
        final MotionEvent e = MotionEvent.obtain(event);
        final int action = MotionEventCompat.getActionMasked(e);
        if (action == MotionEvent.ACTION_DOWN) this.nestedYOffset = 0;
        // y is read before the shift, so deltas are measured in the view's raw coordinates.
        final int y = (int) e.getY();
        e.offsetLocation(0, this.nestedYOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                res = super.onTouchEvent(e);
                this.lastMotionY = y;
                this.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                res = super.onTouchEvent(e);
                this.stopNestedScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: going from 500 to 470 gives 30, and if the
                // parent takes 20 of it in the pre-scroll, 10 is left.
                int deltaY = this.lastMotionY - y;
                if (this.dispatchNestedPreScroll(0, deltaY, this.scrollConsumed, this.scrollOffset)) {
                    deltaY -= this.scrollConsumed[1];
                    // The view moved by scrollOffset[1] in the window, so the stored y and the
                    // event are corrected by that amount; without this the parent's movement would
                    // count as finger movement on the next event.
                    this.lastMotionY = y - this.scrollOffset[1];
                    e.offsetLocation(0, -this.scrollOffset[1]);
                    this.nestedYOffset += this.scrollOffset[1];
                }
                res = super.onTouchEvent(e);
                // The pre-scroll offset is reported as consumed and the remaining deltaY as
                // unconsumed; if the parent moves the view again, that offset is folded in the
                // same way.
                if (this.dispatchNestedScroll(0, this.scrollOffset[1], 0, deltaY, this.scrollOffset)) {
                    e.offsetLocation(0, this.scrollOffset[1]);
                    this.nestedYOffset += this.scrollOffset[1];
                    this.lastMotionY -= this.scrollOffset[1];
                }
                break;
            default:
                break;
        }
        // Only the WebView's own result is returned; the nested dispatch results do not change it.
        return res;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.nestedScrollHelper.stopNestedScroll();
    }

}
