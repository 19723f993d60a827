/*
 * Main-thread step of FlipboardToast.showMessage: shows the message in the activity's message
 * view, passing icon 0, which FlipboardToast.setIcon treats as no icon.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;

final class ShowMessageToastRunnable implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowMessageToastRunnable(FlipboardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        this.activity.getMessageView().showWithIcon(0, this.message);
    }
}
