/*
 * Starts Google sign-in from the login screen. It tracks the click, marks the screen as signing
 * in, creates the sign-in client once and shows a connecting message while the client connects.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.io.UsageTracker;
import flipboard.service.ActivityDialogs;
import flipboard.util.GooglePlusSignInClient;

final class LoginGoogleSignInClickListener implements android.view.View.OnClickListener
{

    final LoginActivity activity;

    LoginGoogleSignInClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void onClick(View view)
    {
        UsageTracker.trackEvent("ClickedGoogleSSOinLogin");
        activity.signingIn = true;
        if (activity.ssoClient == null)
        {
            // The client is created lazily and kept on the activity, so later taps reuse the same
            // client.
            activity.ssoClient = new GooglePlusSignInClient(activity, 1, activity);
        }
        // The message, tagged "connecting_google", is shown before connect so that it is already
        // up when connecting begins.
        ActivityDialogs.showMessageDialog(activity, activity.getResources().getString(R.string.google_sign_in_progress_connecting), "connecting_google");
        activity.ssoClient.connect();
    }
}
