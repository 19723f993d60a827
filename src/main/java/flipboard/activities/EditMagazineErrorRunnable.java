/*
 * Reports a failed magazine edit on the main thread. It dismisses the "editing_magazine" dialog
 * only while the activity is resumed, then shows the edit-failure message with the fail icon;
 * unlike the create-error path, it leaves the activity open.
 */
package flipboard.activities;

import flipboard.app.R;

final class EditMagazineErrorRunnable implements Runnable {
    final MagazineSaveCallback callback;
    final FlipboardActivity activity;

    EditMagazineErrorRunnable(MagazineSaveCallback magazineSaveCallback, FlipboardActivity flipboardActivity) {
        this.callback = magazineSaveCallback;
        this.activity = flipboardActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.activity.resumed) {
            android.support.v4.app.DialogFragment dialogFragment = (android.support.v4.app.DialogFragment) this.callback.fragment.getFragmentManager().findFragmentByTag("editing_magazine");
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
        this.activity.getMessageView().showWithIcon(R.drawable.progress_fail, this.callback.fragment.getResources().getString(R.string.edit_magazine_error_message));
    }
}
