/*
 * Shows a dismissable progress dialog while links are shortened, and wires the dialog's cancel
 * action to the given callback through a ShorteningDialogListener.
 */
package flipboard.activities;

import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.service.CancellableCallback;

/** Shows the link shortening dialog. */
final class ShowShorteningDialogTask implements Runnable {
    final ComposeFragment fragment;
    final CancellableCallback callback;
    ShowShorteningDialogTask(ComposeFragment fragment, CancellableCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The dialog is stored on the fragment so ShortenFinishTask can dismiss it; a new dialog
        // replaces any earlier reference.
        fragment.progressDialog = new DismissButtonDialogFragment();
        fragment.progressDialog.setTitle(R.string.compose_shortening_links_title);
        fragment.progressDialog.listener = new ShorteningDialogListener(this);
        fragment.progressDialog.show(fragment.getFragmentManager(), "shortening");
    }
}
