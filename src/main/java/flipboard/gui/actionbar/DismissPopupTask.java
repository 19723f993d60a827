/*
 * Runnable that closes the given popup through the base window dismiss, bypassing its rescheduling
 * override.
 */
package flipboard.gui.actionbar;

final class DismissPopupTask implements Runnable {
    final OverflowPopup popup;

    DismissPopupTask(OverflowPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void run() {
        popup.superDismiss();
    }
}
