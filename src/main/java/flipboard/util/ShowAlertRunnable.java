/*
 * Shows a server-supplied alert when a first-launch section fails with an ItemException whose item
 * has the alert endpoint. The item's summary text becomes the message. OK closes the dialog, and
 * the More button goes through AlertHelpClickListener to help for the item's source link.
 */
package flipboard.util;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.FeedItem;

final class ShowAlertRunnable implements Runnable {
    final FeedItem content;
    final TocBuildTask task;

    ShowAlertRunnable(TocBuildTask task, FeedItem content) {
        this.task = task;
        this.content = content;
    }

    @Override
    public final void run() {
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(R.string.first_launch_failed_title);
        dialog.message = this.content.summaryText;
        dialog.setPositiveTextRes(R.string.ok_button);
        dialog.setNeutralTextRes(R.string.more_button);
        dialog.listener = new AlertHelpClickListener(this);
        dialog.show(this.task.activity.getSupportFragmentManager(), "governor");
    }
}
