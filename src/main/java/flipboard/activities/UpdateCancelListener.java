/*
 * Handles a cancel of the update progress dialog. It cancels the running request if the click
 * listener has already stored it, then dismisses the dialog.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.FlapRequestThread;

import java.util.concurrent.atomic.AtomicReference;

final class UpdateCancelListener implements DialogInterface.OnCancelListener {

    final AccountUpdateClickListener outer;
    final AtomicReference reference;

    UpdateCancelListener(AccountUpdateClickListener outer,
                         AtomicReference reference) {
        this.outer = outer;
        this.reference = reference;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // An empty reference means the request has not been stored yet, so only the dialog is
        // dismissed.
        if (this.reference.get() != null)
            ((FlapRequestThread) this.reference.get()).cancel();
        this.outer.activity.dismissDialogSafely(dialog);
    }
}
