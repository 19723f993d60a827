package flipboard.activities;

import android.content.DialogInterface;

/**
 * Retries sign-in with the credentials held in parent.callback when the dialog button is pressed.
 */
final class SignInRetryListener implements DialogInterface.OnClickListener
{
    final AccountSwitchRunnable parent;

    SignInRetryListener(AccountSwitchRunnable accountswitchrunnable)
    {
        parent = accountswitchrunnable;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The new request replaces the old one in callback.requestRef before the progress dialog, tagged
        // "progress", is shown again.
        parent.callback.requestRef.set(parent.manager.login(parent.callback.email, parent.callback.password, true, parent.callback.parent.activity.signInTask));
        parent.callback.parent.activity.progressDialog.show(parent.callback.parent.activity.fragmentManager, "progress");
    }
}
