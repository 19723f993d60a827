/*
 * Lays out the overflow popup's scroll view inside a full-window frame: it sizes the list to the
 * space above or below the anchor, centers it horizontally on the anchor within the margins, and
 * treats a touch outside the list as a request to close the menu. Measure and layout each
 * recompute the anchor rectangle on their own.
 */
package flipboard.gui.actionbar;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import flipboard.app.R;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;

final class PopupContentLayout extends FrameLayout {
    final OverflowPopup popup;
    private boolean above;
    private int left;
    private int top;

    PopupContentLayout(OverflowPopup popup, Context context) {
        super(context);
        this.popup = popup;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // A touch outside the menu closes it
        if (!AndroidUtil.isTouchInside(ev, popup.scrollView)) {
            popup.actionBar.hideOverflowMenuIfShown();
            return true;
        } else {
            // Touches inside the list are left unconsumed here.
            return false;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);

        Rect search;
        if (popup.anchor != null) {
            int[] p = AndroidUtil.getLocationOnScreen(popup.anchor);
            search = new Rect(p[0], p[1], p[0] + popup.anchor.getWidth(), p[1] + popup.anchor.getHeight());
        } else {
            // Without an anchor the rectangle is an empty point at bottom center, so its center
            // always lies in the lower half and the menu opens above it.
            search = new Rect(widthSize / 2, heightSize, widthSize / 2, heightSize);
        }

        // The menu opens above when the anchor's vertical center is in the lower half; e.g. height
        // 1000, anchor top 900 and height 100 give center 950, which is at least 500, so above,
        // leaving 900 minus item_space.
        above = search.top + (search.height() / 2) >= (heightSize / 2);
        int available = above ? search.top : heightSize - search.bottom;
        available -= popup.content.getResources().getDimensionPixelSize(R.dimen.item_space);
        popup.scrollView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST));
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = popup.scrollView.getMeasuredWidth();
        int h = popup.scrollView.getMeasuredHeight();
        int sw = r - l;
        int sh = b - t;

        Rect search;
        if (popup.anchor != null) {
            int[] p = AndroidUtil.getLocationOnScreen(popup.anchor);
            search = new Rect(p[0], p[1], p[0] + popup.anchor.getWidth(), p[1] + popup.anchor.getHeight());
        } else {
            search = new Rect(sw / 2, sh, sw / 2, sh);
        }

        ViewGroup.MarginLayoutParams vlp = (ViewGroup.MarginLayoutParams) popup.scrollView.getLayoutParams();
        int minx = 0 + vlp.leftMargin;
        int maxx = sw - w - vlp.rightMargin;

        // Centers the list on the anchor, clamped to the margins; e.g. width 1080, list 400,
        // anchor center 1000 gives 800, clamped down to 680 minus the right margin.
        left = FlipUtil.clampInt(search.centerX() - w / 2, minx, maxx);
        above = search.top + (search.height() / 2) >= (sh / 2);
        top = above ? search.top - h : search.bottom;

        popup.scrollView.layout(left, top, left + w, top + h);
    }
}
