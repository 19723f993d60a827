/*
 * Click handler that copies the browse link of one tracker issue to the clipboard and confirms it
 * with a short toast. It then calls ReportIssueActivity.dismissShareDialog to close the share
 * dialog. The link is the fixed browse prefix followed by the issue id given at construction.
 */
package flipboard.activities;

import android.view.View;
import android.widget.Toast;

import flipboard.gui.FlipboardToast;
import flipboard.util.AndroidUtil;

final class CopyIssueLinkListener
    implements android.view.View.OnClickListener
{

    final ReportIssueActivity activity;
    final String issueId;

    CopyIssueLinkListener(ReportIssueActivity reportissueactivity, String s)
    {
        activity = reportissueactivity;
        issueId = s;
    }

    @Override
    public final void onClick(View view)
    {
        AndroidUtil.copyToClipboard((new StringBuilder("https://jira.foldline.example/browse/")).append(issueId).toString());
        FlipboardToast.makeText(activity, "The link has been copied!", Toast.LENGTH_SHORT).show();
        ReportIssueActivity.dismissShareDialog(activity);
    }
}
