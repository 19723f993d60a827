/*
 * Click handler that shares a filed issue through a system chooser. The subject carries the issue
 * id and the summary. The body carries the summary and the issue's browse link. The screenshot is
 * attached when one exists, and the share dialog is dismissed before the chooser starts.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

final class ShareIssueListener
    implements android.view.View.OnClickListener
{

    final ReportIssueActivity activity;
    final String issueId;
    final AlertDialog dialog;

    ShareIssueListener(ReportIssueActivity reportissueactivity, String s, AlertDialog alertdialog)
    {
        activity = reportissueactivity;
        issueId = s;
        dialog = alertdialog;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String s = activity.summaryEdit.getText().toString();
        String summary = s;
        // A null summary becomes empty, so neither the subject nor the body contains the text
        // null.
        if (s == null)
        {
            summary = "";
        }
        intent.putExtra("android.intent.extra.SUBJECT", (new StringBuilder("[JIRA](")).append(issueId).append(") ").append(summary).toString());
        intent.putExtra("android.intent.extra.TEXT", (new StringBuilder()).append(summary).append("\nhttps://jira.foldline.example/browse/").append(issueId).toString());
        // The screenshot is attached only when external storage is mounted and the temp file
        // reference is set.
        if ("mounted".equals(Environment.getExternalStorageState()) && activity.tempScreenshotFile != null)
        {
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(activity.tempScreenshotFile));
        }
        dialog.dismiss();
        activity.startActivity(Intent.createChooser(intent, "Send email..."));
    }
}
