package flipboard.activities;

import android.content.DialogInterface;

/**
 * Closes the report form once the dialog with the issue link is gone.
 */
final class LinkDialogDismissListener implements DialogInterface.OnDismissListener {
    final ReportIssueActivity activity;

    LinkDialogDismissListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
