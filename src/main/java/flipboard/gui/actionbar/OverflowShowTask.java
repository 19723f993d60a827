/*
 * Runnable posted by OverflowClickListener that opens the overflow popup on the main thread.
 */
package flipboard.gui.actionbar;

import android.view.View;

final class OverflowShowTask implements Runnable {

    final OverflowClickListener listener;
    final View view;

    OverflowShowTask(OverflowClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public final void run() {
        // The popup is stored on the action bar before show, so OverflowClickListener then sees a
        // non-null popup and posts no second one; the overflow items are read when this runs, not
        // when the click happened.
        listener.actionBar.overflowPopup = new OverflowPopup(listener.actionBar.activity, listener.actionBar, view, listener.actionBar.getOverflowItems());
        listener.actionBar.overflowPopup.show();
        listener.actionBar.activity.onOverflowOpened(listener.actionBar);
    }
}
