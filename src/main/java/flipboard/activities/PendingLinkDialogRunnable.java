package flipboard.activities;

/**
 * Shows the link of the created issue once the form is back on screen.
 */
final class PendingLinkDialogRunnable implements Runnable {
    final ReportIssueActivity activity;
    final String issue;

    PendingLinkDialogRunnable(ReportIssueActivity activity, String issue) {
        this.activity = activity;
        this.issue = issue;
    }

    @Override
    public final void run() {
        this.activity.dismissDialogSafely(this.activity.uploadProgressDialog);
        this.activity.showShareDialog(this.activity.uploadedDialog, this.issue);
    }
}
