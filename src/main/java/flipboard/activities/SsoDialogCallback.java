/*
 * Listener for the limited-access alert raised in SsoSignInRunnable. When the alert is dismissed,
 * it completes the sign-in through openSectionAndFinish with the activity captured when the
 * callback was created.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;

final class SsoDialogCallback extends AlertDialogListener {
    final SsoSignInRunnable owner;
    final FlipboardActivity activity;

    SsoDialogCallback(SsoSignInRunnable runnable, FlipboardActivity flipboardActivity) {
        this.owner = runnable;
        this.activity = flipboardActivity;
    }

    @Override
    public final void onDialogDismissed(android.support.v4.app.DialogFragment dialog) {
        SsoSignInListener.openSectionAndFinish(this.owner.owner, this.activity);
    }
}
