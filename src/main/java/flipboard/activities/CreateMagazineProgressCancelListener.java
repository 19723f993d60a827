/*
 * Cancelling the progress dialog shown while a magazine is being created closes that dialog and
 * cancels the pending callback.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.CancellableCallback;

final class CreateMagazineProgressCancelListener extends AlertDialogListener {
    final CreateMagazineFragment fragment;
    /**
     * The pending request that cancelling the dialog stops.
     */
    final CancellableCallback callback;

    CreateMagazineProgressCancelListener(CreateMagazineFragment createMagazineFragment, CancellableCallback cancellableCallback) {
        this.fragment = createMagazineFragment;
        this.callback = cancellableCallback;
    }

    @Override // flipboard.gui.dialog.AlertDialogListener
    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        // The dialog is dismissed first, so it closes before the pending work is told to stop.
        this.callback.cancel();
    }
}
