package flipboard.activities;

import android.content.DialogInterface;

/**
 * Retries sign-in with the credentials held in parent.pending when the dialog button is pressed.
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
        // The new result replaces the old one in pending.result before the progress dialog, tagged
        // "progress", is shown again.
        parent.pending.result.set(parent.accountService.signIn(parent.pending.username, parent.pending.password, true, parent.pending.owner.activity.usageSource));
        parent.pending.owner.activity.progressDialog.show(parent.pending.owner.activity.fragmentManager, "progress");
    }
}
