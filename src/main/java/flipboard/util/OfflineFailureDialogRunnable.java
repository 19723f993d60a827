/*
 * Shows the first-launch failure dialog with the offline message when TocBuilder.buildFlipboard
 * finds no network connection. It runs on the main thread, offers only a neutral OK button and
 * uses the fragment tag error.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;

final class OfflineFailureDialogRunnable implements Runnable {
    final FlipboardActivity activity;

    OfflineFailureDialogRunnable(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String message = this.activity.getString(R.string.first_launch_failed_offline_message);
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(R.string.first_launch_failed_title);
        dialog.message = message;
        dialog.setNeutralTextRes(R.string.ok_button);
        dialog.show(this.activity.getSupportFragmentManager(), "error");
    }
}
