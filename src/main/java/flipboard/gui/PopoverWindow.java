/*
 * Full-screen popup that hosts a PopoverLayout over a dimmed background, anchored to a view. show
 * and dismiss keep FlipboardManager's popoverShowing flag in step and register or unregister the
 * popup as a back-press listener on a FlipboardActivity host. As a ConditionCheck, isComplete
 * hides a popover that is showing and reports whether it was showing.
 */
package flipboard.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import flipboard.activities.ConditionCheck;
import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

public final class PopoverWindow extends PopupWindow implements ConditionCheck {
    public static final FlipLog log = FlipLog.getLogger("item");
    View anchorView;
    int height = 20;
    View contentRoot;
    int offsetX;
    int offsetY;
    public PopoverLayout popoverView;
    WindowManager windowManager;
    int width = 40;

    public PopoverWindow(View view) {
        super(view.getContext());
        setAnimationStyle(R.style.FLPopover);
        this.anchorView = view;
        this.windowManager = (WindowManager) view.getContext().getSystemService("window");
        this.popoverView = new PopoverLayout(this, view.getContext());
        this.contentRoot = this.popoverView.owner.contentRoot;
        setBackgroundDrawable(view.getResources().getDrawable(R.drawable.dim_background));
        // -1 is MATCH_PARENT, so the popup covers the whole window and the dim background fills
        // it.
        setWidth(-1);
        setHeight(-1);
        setContentView(this.popoverView);
    }

    public final void setOffset(int i, int offsetY) {
        this.offsetX = i;
        this.offsetY = offsetY;
    }

    /**
     * Stores the size and writes it into the arrow view's existing layout params.
     */
    public final void setSize(int i, int height) {
        this.width = i;
        this.height = height;
        ViewGroup.LayoutParams layoutParams = this.popoverView.arrow.getLayoutParams();
        layoutParams.width = this.width;
        layoutParams.height = this.height;
    }

    public final void show() {
        FlipboardManager.instance.logUIThreadCheck("FLPopoverWindow:show");
        FlipboardManager.instance.popoverShowing = true;
        // Gravity 0 with offsets 0,0 puts the full-size popup at the window origin.
        showAtLocation(this.anchorView, 0, 0, 0);
        setFocusable(true);
        Context context = this.anchorView.getContext();
        // Only a FlipboardActivity host gets the back-press hook; with other contexts the popup
        // just shows.
        if (context instanceof FlipboardActivity) {
            ((FlipboardActivity) context).registerOnBackPressedListener(this);
        }
    }

    @Override
    public final void dismiss() {
        // A dismiss from outside always unregisters the back listener as well.
        hide(true);
    }

    /**
     * removeBackListener says whether to unregister the back-press listener. isComplete passes false, so hiding
     * from there leaves it registered.
     */
    private void hide(boolean removeBackListener) {
        FlipboardManager.instance.logUIThreadCheck("FLPopoverWindow:dismiss");
        FlipboardManager.instance.popoverShowing = false;
        setFocusable(false);
        super.dismiss();
        if (removeBackListener) {
            Context context = this.anchorView.getContext();
            if (context instanceof FlipboardActivity) {
                ((FlipboardActivity) context).unregisterOnBackPressedListener(this);
            }
        }
    }

    @Override
    public final String toString() {
        String name = getClass().getName();
        // Returns the simple class name, the text after the last '.'.
        return name.substring(name.lastIndexOf(46) + 1);
    }

    @Override
    public final boolean isComplete() {
        // When already hidden, this does nothing and returns false.
        boolean isShowing = isShowing();
        if (isShowing) {
            hide(false);
        }
        return isShowing;
    }

    public static void noop() {
    }
}
