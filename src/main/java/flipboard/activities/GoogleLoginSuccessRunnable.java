/*
 * Finishes a successful Google sign-in on the login screen. When the screen was opened for
 * sign-up, the user change is announced. The flipboard account's name and profile URL go back with
 * result 57, and the screen closes. Otherwise a user whose reply has no TOC goes on to build one.
 * An existing user is sent to the launch screen with result 57.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.io.UsageTracker;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;

final class GoogleLoginSuccessRunnable
    implements Runnable
{

    final LoginSuccessCallback parent;

    GoogleLoginSuccessRunnable(LoginSuccessCallback loginsuccesscallback)
    {
        parent = loginsuccesscallback;
    }

    @Override
    public final void run()
    {
        // If the login screen is gone, nothing is left to update.
        if (parent.callback.activity == null)
        {
            return;
        }
        boolean flag;
        // flag is true for a new user, i.e. when the reply says the user has no TOC yet.
        if (!parent.response.hasToc)
        {
            flag = true;
        } else
        {
            flag = false;
        }
        UsageTracker.trackEventWithParam("GoogleSSOLogin succeeded", "service", "flipboard");
        if (parent.callback.activity.initSource == LoginType.SIGN_UP)
        {
            parent.callback.activity.manager.onUserChanged();
            // The account is used without a null check, so it must exist here. Only its info may
            // be missing, and then the name and profile extras go back as null.
            ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("flipboard");
            String name;
            String profile;
            if (account.info != null)
            {
                name = account.info.name;
                profile = account.info.profileURL;
            } else
            {
                name = null;
                profile = null;
            }
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("profile", profile);
            parent.callback.activity.setResult(57, intent);
            LoginActivity.logSignInExit(1, "signin", LoginService.google, parent.callback.activity.launchSource);
            parent.callback.activity.signingIn = true;
            parent.callback.activity.finish();
            return;
        }
        // A new user goes on to build the table of contents. An existing user is sent back to the launch
        // screen.
        if (flag)
        {
            // This path calls neither onUserChanged nor setResult; buildToc takes over the screen.
            LoginActivity.buildToc(parent.callback.activity);
            return;
        } else
        {
            parent.callback.activity.manager.onUserChanged();
            // Activities above the launch activity are cleared.
            parent.callback.activity.startActivity(LaunchActivity.getLaunchIntent(parent.callback.activity, "login").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // The sign-up path sets the same result code 57, but only that path attaches the name
            // and profile extras.
            parent.callback.activity.setResult(57);
            LoginActivity.logSignInExit(1, "signin", LoginService.google, parent.callback.activity.launchSource);
            parent.callback.activity.signingIn = true;
            parent.callback.activity.finish();
            return;
        }
    }
}
