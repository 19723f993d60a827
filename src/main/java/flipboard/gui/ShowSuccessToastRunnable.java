/*
 * Main-thread step of FlipboardToast.showSuccess: shows the message in the activity's message view
 * with the check icon.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;

final class ShowSuccessToastRunnable implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowSuccessToastRunnable(FlipboardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        this.activity.getMessageView().showWithIcon(R.drawable.progress_check, this.message);
    }
}
