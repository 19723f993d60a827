/*
 * Dialog button handler that sends the issue report by calling sendIssue with a null view,
 * whichever button was pressed.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SendIssueClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ReportIssueActivity activity;

    SendIssueClickListener(ReportIssueActivity reportissueactivity)
    {
        activity = reportissueactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.sendIssue(null);
    }
}
