/*
 * Help-button handler for the dialog built by ShowFailureDialogRunnable; it opens general help
 * from the build task's activity, passing no source link.
 */
package flipboard.util;

import android.app.Activity;
import android.content.DialogInterface;

final class FailureHelpClickListener implements DialogInterface.OnClickListener {
    final ShowFailureDialogRunnable parent;

    FailureHelpClickListener(ShowFailureDialogRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        HelpshiftHelper.showHelp((Activity)this.parent.task.activity, (String)null);
    }
}
