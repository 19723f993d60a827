package flipboard.service;

/**
 * Follows the filing of an issue report: started, the reporter's user name found, the issue id,
 * messages, an error, finished.
 */
public interface IssueReportListener {
    void onStarted();

    void onUserName(String userName);

    void onIssueId(String issueId);

    void onMessage(String message);

    void onError(String error);

    void onFinished();
}
