/*
 * Cancelling the upload dialog dismisses it and then calls cancel on both held callbacks, the
 * first before the second.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.service.CancellableCallback;

final class UploadCancelDialogListener extends AlertDialogListener {
    final ComposeFragment fragment;
    final CancellableCallback firstCallback;
    final CancellableCallback secondCallback;

    UploadCancelDialogListener(ComposeFragment fragment, CancellableCallback firstCallback,
                               CancellableCallback secondCallback) {
        super();
        this.fragment = fragment;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
    }

    @Override public final void onDialogCancelled(DialogFragment dialog) {
        dialog.dismiss();
        // Both callbacks must be non-null; a null first callback throws before the second one is
        // cancelled.
        firstCallback.cancel();
        secondCallback.cancel();
    }
}
