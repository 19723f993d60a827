/*
 * Full-size layout that hosts a popover's content and its pointing arrow next to an anchor view.
 * onMeasure chooses whether the popover goes above or below the anchor and limits the content to
 * the space on that side. onLayout then places the arrow against the anchor and the content beyond
 * it, using the anchor rectangle and side stored by onMeasure, so measuring must come first. A
 * touch outside the content dismisses the popover.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Rect;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import flipboard.app.R;
import flipboard.util.AndroidUtil;

public final class PopoverLayout extends FrameLayout {
    final PopoverWindow owner;
    ArrowView arrow;

    private int popoverTop;
    private Rect anchorRect;
    private boolean showAbove;

    PopoverLayout(PopoverWindow owner, Context context) {
        super(context);
        this.owner = owner;
        // The inflated content is stored on the owner as contentRoot, and the arrow is sized from
        // the owner's width and height.
        owner.contentRoot = inflate(context, R.layout.status_popover, null);
        addView(owner.contentRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        arrow = new ArrowView(owner, context, (byte) 0);
        addView(arrow, new FrameLayout.LayoutParams(owner.width, owner.height));
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean b = false;
        // Touches outside the content dismiss the popover and are consumed; touches inside return
        // false.
        if (!AndroidUtil.isTouchInside(motionEvent, owner.contentRoot)) {
            owner.dismiss();
            b = true;
        }
        return b;
    }

    final View getPopoverView() {
        return owner.contentRoot;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        arrow.measure(
                MeasureSpec.makeMeasureSpec(arrow.getLayoutParams().width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(arrow.getLayoutParams().height, MeasureSpec.EXACTLY));
        int[] location = new int[2];
        owner.anchorView.getLocationOnScreen(location);
        anchorRect = new Rect(location[0], location[1], location[0] + owner.anchorView.getWidth(), location[1] + owner.anchorView.getHeight());
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The popover goes above when the anchor's vertical centre is at or below the middle.
        // Example: height 1000, anchor top 600 and height 100 gives 650 >= 500, so it goes above,
        // leaving at most 600 minus the arrow height for content.
        this.showAbove = anchorRect.top + owner.anchorView.getHeight() / 2 >= measuredHeight / 2;
        int maxPopoverHeight = showAbove
                ? anchorRect.top - arrow.getMeasuredHeight()
                : measuredHeight - anchorRect.bottom - arrow.getMeasuredHeight();
        int maxPopoverWidth = Math.min(measuredWidth, getResources().getDimensionPixelSize(R.dimen.popover_max_width));
        owner.contentRoot.measure(
                MeasureSpec.makeMeasureSpec(maxPopoverWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(maxPopoverHeight, MeasureSpec.AT_MOST));
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // arrowX centres the arrow horizontally on the anchor.
        int arrowX = anchorRect.left + (owner.anchorView.getMeasuredWidth() - arrow.getMeasuredWidth()) / 2;
        if (showAbove) {
            popoverTop = anchorRect.top - arrow.getMeasuredHeight();
            // Above the anchor, the arrow is rotated 180 to point down and takes owner.offsetX as
            // its colour; below, it points up and takes owner.offsetY.
            arrow.rotation = 180;
            owner.popoverView.arrow.setColor(owner.offsetX);
        } else {
            popoverTop = anchorRect.bottom;
            arrow.rotation = 0;
            owner.popoverView.arrow.setColor(owner.offsetY);
        }
        arrow.layout(arrowX, popoverTop, arrowX + arrow.getMeasuredWidth(), popoverTop + arrow.getMeasuredHeight());
        // The content's right edge is placed item_space_extra past the arrow's right edge, then
        // shifted left to fit the display width and clamped at 0. Example: arrowX 100, arrow width
        // 20, extra 8 and content width 200 give -72, which becomes 0.
        int popoverLeft = arrowX + arrow.getMeasuredWidth() + getResources().getDimensionPixelSize(R.dimen.item_space_extra) - owner.contentRoot.getMeasuredWidth();
        Display deviceDisplay = ((WindowManager)owner.contentRoot.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int contentLeft = popoverLeft + owner.contentRoot.getMeasuredWidth() < deviceDisplay.getWidth() ? popoverLeft : deviceDisplay.getWidth() - owner.contentRoot.getMeasuredWidth();
        if (contentLeft < 0) {
            contentLeft = 0;
        }
        popoverTop = this.showAbove
                ? anchorRect.top - owner.contentRoot.getMeasuredHeight() - arrow.getMeasuredHeight()
                : anchorRect.bottom + arrow.getMeasuredHeight();
        owner.contentRoot.layout(contentLeft, this.popoverTop, contentLeft + owner.contentRoot.getMeasuredWidth(), this.popoverTop + owner.contentRoot.getMeasuredHeight());
    }
}
