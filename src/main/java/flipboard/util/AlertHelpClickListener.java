/*
 * Handles the neutral button of the alert dialog built by ShowAlertRunnable: after the base class
 * handling, it opens help for the alert item's source link from the build task's activity.
 */
package flipboard.util;

import flipboard.gui.dialog.AlertDialogListener;

final class AlertHelpClickListener extends AlertDialogListener {
    final ShowAlertRunnable parent;

    AlertHelpClickListener(ShowAlertRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onNeutralClicked(android.support.v4.app.DialogFragment fragment) {
        super.onNeutralClicked(fragment);
        HelpshiftHelper.showHelp(this.parent.task.activity, this.parent.content.sourceLink);
    }
}
