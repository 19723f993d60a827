/*
 * On finger up or cancel, snaps the paged grid to the nearest page and consumes the event. Every
 * other event returns false, so normal scrolling goes on.
 */
package flipboard.gui.grid;

import android.view.MotionEvent;
import android.view.View;

final class PageSnapTouchListener implements View.OnTouchListener {
    final PagedDragDropGrid grid;

    PageSnapTouchListener(PagedDragDropGrid pagedDragDropGrid) {
        this.grid = pagedDragDropGrid;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() != MotionEvent.ACTION_UP && motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        int scrollX = this.grid.getScrollX();
        int measuredWidth = view.getMeasuredWidth();
        // Adding half a width rounds to the nearest page: width 1000 and scrollX 1600 give (1600 +
        // 500) / 1000 = 2.
        measuredWidth = (scrollX + (measuredWidth / 2)) / measuredWidth;
        this.grid.pageCount = measuredWidth;
        this.grid.smoothScrollTo(measuredWidth * this.grid.getMeasuredWidth(), 0);
        return true;
    }
}
