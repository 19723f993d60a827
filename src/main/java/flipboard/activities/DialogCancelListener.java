/*
 * Listens for cancellation of a ReportIssueActivity dialog; the onCancel body is empty, so
 * cancelling runs no code here.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class DialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final ReportIssueActivity activity;

    DialogCancelListener(ReportIssueActivity reportissueactivity)
    {
        activity = reportissueactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
    }
}
