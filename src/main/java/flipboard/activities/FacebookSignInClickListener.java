/*
 * Click handler for the Facebook sign-in button. It logs a first-run usage event, then either
 * warns that the device date is unset or marks the activity as signing in and starts the Facebook
 * login.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.UsageTracker;

final class FacebookSignInClickListener implements android.view.View.OnClickListener
{

    final LoginActivity activity;

    FacebookSignInClickListener(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // The preference defaults to true, so the event is also logged when do_first_launch has
        // never been stored.
        if (activity.manager.preferences.getBoolean("do_first_launch", true))
        {
            UsageTracker.trackEvent("FirstRun ClickedFacebookSSO");
        }
        // Sign-in stops here while the date is unset; the dialog has only an OK button and
        // signingIn keeps its old value.
        if (!FlipboardApplication.instance.isDateSet())
        {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.setTitle(R.string.date_not_set);
            dialog.show(activity.fragmentManager, "date");
            return;
        } else
        {
            // signingIn is set before the login call; SignInCancelCallback clears it again.
            activity.signingIn = true;
            activity.signInFragment.startFacebookLogin();
            return;
        }
    }
}
