/*
 * Confirm handler for signing out. It dismisses the dialog, logs out the account named by
 * accountId, sets result code 10 and finishes the activity, so the caller receives that code.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SignOutConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    final ReadLaterSignOutActivity activity;

    SignOutConfirmListener(ReadLaterSignOutActivity readlatersignoutactivity)
    {
        activity = readlatersignoutactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dismissDialogSafely(dialoginterface);
        activity.manager.logoutAccount(activity.accountId);
        activity.setResult(10);
        activity.finish();
    }
}
