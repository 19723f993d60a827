/*
 * Follows the filing of one issue with the given title. The user name and issue id are stored in
 * fields when they arrive. Errors, status messages and completion are each posted to the main
 * thread as runnables. IssueCreatedRunnable reads issueId and userName, so both must be set before
 * onFinished for the result dialog to show them.
 */
package flipboard.activities;

import flipboard.service.IssueReportListener;

final class IssueCreationCallback
    implements IssueReportListener
{

    String issueId;
    final ReportIssueActivity activity;
    final String title;
    String userName;

    IssueCreationCallback(ReportIssueActivity reportissueactivity, String s)
    {
        activity = reportissueactivity;
        title = s;
        // Default user name, kept until onUserName supplies another.
        userName = "jira-bot";
    }

    @Override
    public final void onUserName(String s)
    {
        userName = s;
    }

    @Override
    public final void onStarted()
    {
    }

    @Override
    public final void onIssueId(String s)
    {
        // The id is stored before the upload progress is dismissed, so it is already set when
        // completion is handled.
        issueId = s;
        ReportIssueActivity.dismissUploadProgress(activity);
    }

    @Override
    public final void onError(String s)
    {
        activity.manager.postToMainThread(new IssueCreationErrorRunnable(this, s));
    }

    @Override
    public final void onFinished()
    {
        activity.manager.postToMainThread(new IssueCreatedRunnable(this));
    }

    @Override
    public final void onMessage(String s)
    {
        activity.manager.postToMainThread(new IssueStatusRunnable(this, s));
    }
}
