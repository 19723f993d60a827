/*
 * Handles cancellation of the "editing_magazine" progress dialog: it dismisses the dialog and then
 * calls cancel on the request's callback, which for MagazineSaveCallback posts another lookup and
 * dismissal of that dialog.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.CancellableCallback;

final class EditMagazineCancelListener extends AlertDialogListener {
    final CreateMagazineFragment fragment;
    final CancellableCallback callback;

    EditMagazineCancelListener(CreateMagazineFragment createMagazineFragment, CancellableCallback cancellableCallback) {
        this.fragment = createMagazineFragment;
        this.callback = cancellableCallback;
    }

    @Override // flipboard.gui.dialog.AlertDialogListener
    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        this.callback.cancel();
    }
}
