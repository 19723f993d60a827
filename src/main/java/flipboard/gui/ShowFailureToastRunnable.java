/*
 * Main-thread step of FlipboardToast.showFailure: shows the message in the activity's message view
 * with the failure icon.
 */
package flipboard.gui;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;

final class ShowFailureToastRunnable implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowFailureToastRunnable(FlipboardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        this.activity.getMessageView().showWithIcon(R.drawable.progress_fail, this.message);
    }
}
