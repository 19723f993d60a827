/*
 * Notified by FacebookLoginFragment after a session ends in CLOSED_LOGIN_FAILED.
 */
package flipboard.activities;

public interface LoginFinishCallback {
    void onFinished();
}
