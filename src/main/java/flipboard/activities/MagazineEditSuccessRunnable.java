/*
 * Completes a successful magazine edit on the main thread. It dismisses the "editing_magazine"
 * dialog, shows a done confirmation, stores an Intent with the edited magazine's string form and
 * code -1 on the fragment, applies the changes through the section editor, updates the magazine on
 * the current user, and finishes the activity.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;

final class MagazineEditSuccessRunnable implements Runnable {
    final MagazineSaveCallback callback;

    MagazineEditSuccessRunnable(MagazineSaveCallback magazineSaveCallback) {
        this.callback = magazineSaveCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FlipboardActivity flipboardActivity = (FlipboardActivity) this.callback.fragment.getActivity();
        // The "editing_magazine" dialog is touched only while the activity is resumed; everything
        // after this runs either way, skipping the activity's own steps once it is gone.
        if (flipboardActivity != null && flipboardActivity.resumed) {
            android.support.v4.app.DialogFragment dialogFragment = (android.support.v4.app.DialogFragment) this.callback.fragment.getFragmentManager().findFragmentByTag("editing_magazine");
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
        if (flipboardActivity != null) {
            flipboardActivity.getMessageView().showWithIcon(R.drawable.progress_check, flipboardActivity.getResources().getString(R.string.done_button));
        }
        // The intent and code are kept on the fragment, not passed to setResult here; -1 is the
        // value of Activity.RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("edit_magazine_object", this.callback.fragment.editingMagazine.toString());
        this.callback.fragment.pendingIntent = intent;
        this.callback.fragment.requestCode = -1;
        this.callback.fragment.sectionEditor.applyChanges(this.callback.fragment.editingMagazine);
        // Repeats the update made before the request was sent, now after the section editor has
        // applied its changes.
        this.callback.fragment.services.currentUser.updateMagazine(this.callback.fragment.editingMagazine);
        if (flipboardActivity != null) {
            flipboardActivity.finish();
        }
    }
}
