/*
 * Dialog button handler that calls ReportIssueActivity.confirmRetry on its activity, whichever
 * dialog or button index raised the click.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final ReportIssueActivity activity;

    ReportIssueConfirmListener(ReportIssueActivity reportissueactivity)
    {
        activity = reportissueactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ReportIssueActivity.confirmRetry(activity);
    }
}
