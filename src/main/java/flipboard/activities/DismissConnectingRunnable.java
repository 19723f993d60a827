/*
 * Runnable that, when run, asks the LoginActivity's ssoClient to fetch a token and does nothing
 * else.
 */
package flipboard.activities;

final class DismissConnectingRunnable
    implements Runnable
{

    final LoginActivity activity;

    DismissConnectingRunnable(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void run()
    {
        activity.ssoClient.fetchToken();
    }
}
