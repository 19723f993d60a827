/*
 * Dismisses a dialog fragment when run, which lets the dismissal be posted for later. A null
 * dialog makes the run a no-op.
 */
package flipboard.activities;

import flipboard.gui.dialog.DismissButtonDialogFragment;

final class DialogDismissRunnable implements Runnable {
    final LoginActivity activity;
    final DismissButtonDialogFragment dialog;

    DialogDismissRunnable(LoginActivity loginActivity, DismissButtonDialogFragment dismissButtonDialogFragment) {
        this.activity = loginActivity;
        this.dialog = dismissButtonDialogFragment;
    }

    @Override
    public final void run() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
