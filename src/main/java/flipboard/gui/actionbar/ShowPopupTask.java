/*
 * Runnable that shows the popup over the action bar's window at the top-left corner, with no
 * gravity.
 */
package flipboard.gui.actionbar;

import android.view.Gravity;

final class ShowPopupTask implements Runnable {
    final OverflowPopup popup;

    ShowPopupTask(OverflowPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        popup.showAtLocation(popup.actionBar, Gravity.NO_GRAVITY, 0, 0);
    }
}
