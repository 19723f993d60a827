/*
 * Runnable that creates a new signing-in progress dialog, stores it in the activity's
 * progressDialog field and shows it under the tag progress. It does this only when the activity's
 * resumed and paused flags are both true.
 */
package flipboard.activities;

import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;

final class ShowSigningInRunnable
    implements Runnable
{

    final LoginActivity activity;

    ShowSigningInRunnable(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public final void run()
    {
        if (activity.resumed && activity.paused)
        {
            activity.progressDialog = new DismissButtonDialogFragment();
            activity.progressDialog.setTitle(R.string.signing_in);
            activity.progressDialog.show(activity.fragmentManager, "progress");
        }
    }
}
