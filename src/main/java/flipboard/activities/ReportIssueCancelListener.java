/*
 * Dialog button handler that calls ReportIssueActivity.cancelRetry on its activity, whichever
 * dialog or button index raised the click.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ReportIssueCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final ReportIssueActivity activity;

    ReportIssueCancelListener(ReportIssueActivity reportissueactivity)
    {
        activity = reportissueactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ReportIssueActivity.cancelRetry(activity);
    }
}
