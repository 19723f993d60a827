/*
 * Main-thread step after an issue is filed. It writes the new issue id and the reporting user into
 * the upload dialog's message, then opens the link dialog for that id.
 */
package flipboard.activities;

import flipboard.util.StringUtil;

final class IssueCreatedRunnable
    implements Runnable
{

    final IssueCreationCallback callback;

    IssueCreatedRunnable(IssueCreationCallback issuecreationcallback)
    {
        callback = issuecreationcallback;
    }

    @Override
    public final void run()
    {
        callback.activity.uploadedDialog.setMessage(StringUtil.format("Created issue with id %s as user %s", new Object[] {
            callback.issueId, callback.userName
        }));
        callback.activity.showLinkDialog(callback.issueId);
    }
}
