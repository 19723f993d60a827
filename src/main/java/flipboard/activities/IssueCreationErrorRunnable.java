/*
 * Reports a failed issue upload: the upload progress dialog closes and the retry dialog appears
 * with the error message.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class IssueCreationErrorRunnable
    implements Runnable
{

    final IssueCreationCallback callback;
    final String message;

    IssueCreationErrorRunnable(IssueCreationCallback issuecreationcallback, String s)
    {
        callback = issuecreationcallback;
        message = s;
    }

    @Override
    public final void run()
    {
        callback.activity.dismissDialogSafely((DialogInterface)callback.activity.uploadProgressDialog);
        // The message is set before the dialog is shown, so it opens with this error rather than
        // an earlier one.
        callback.activity.retryDialog.setMessage(message);
        callback.activity.showDialogSafely(callback.activity.retryDialog);
    }
}
