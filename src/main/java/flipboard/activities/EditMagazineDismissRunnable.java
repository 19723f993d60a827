/*
 * Dismisses the "editing_magazine" progress dialog on the main thread after
 * MagazineSaveCallback.cancel posts it; it acts only while the captured activity is resumed and a
 * dialog with that tag is found.
 */
package flipboard.activities;

final class EditMagazineDismissRunnable implements Runnable {
    final MagazineSaveCallback callback;
    final FlipboardActivity activity;

    EditMagazineDismissRunnable(MagazineSaveCallback magazineSaveCallback, FlipboardActivity flipboardActivity) {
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
    }
}
