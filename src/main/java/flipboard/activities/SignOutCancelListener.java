/*
 * Cancel button handler for the sign-out confirmation. It only dismisses the dialog through
 * dismissDialogSafely and leaves the account signed in.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class SignOutCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final ReadLaterSignOutActivity activity;

    SignOutCancelListener(ReadLaterSignOutActivity readlatersignoutactivity)
    {
        activity = readlatersignoutactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.dismissDialogSafely(dialoginterface);
    }
}
