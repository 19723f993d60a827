/*
 * Cancels an in-flight account-creation request when its progress dialog is cancelled, then
 * dismisses the dialog. The request comes through an AtomicReference shared with
 * CreateAccountClickListener, which fills it only after the request starts.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.FlapRequestThread;

import java.util.concurrent.atomic.AtomicReference;

final class CreateAccountCancelListener extends AlertDialogListener {
    final CreateAccountClickListener clickListener;
    final AtomicReference requestReference;

    CreateAccountCancelListener(CreateAccountClickListener listener, AtomicReference atomicReference) {
        this.clickListener = listener;
        this.requestReference = atomicReference;
    }

    @Override // flipboard.gui.dialog.AlertDialogListener
    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialogFragment) {
        // The reference is empty until createAccount returns, so an early cancel only dismisses
        // the dialog.
        if (this.requestReference.get() != null) {
            ((FlapRequestThread) this.requestReference.get()).cancel();
        }
        dialogFragment.dismiss();
    }
}
