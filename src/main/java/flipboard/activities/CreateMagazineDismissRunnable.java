/*
 * Runs on the main thread after a create-magazine reply and dismisses the "creating_magazine"
 * progress dialog, but only while the fragment is attached to a resumed FlipboardActivity;
 * otherwise, or when no dialog has that tag, it does nothing.
 */
package flipboard.activities;

final class CreateMagazineDismissRunnable implements Runnable {
    final CreateMagazineCallback callback;

    CreateMagazineDismissRunnable(CreateMagazineCallback createMagazineCallback) {
        this.callback = createMagazineCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        FlipboardActivity flipboardActivity = (FlipboardActivity) this.callback.fragment.getActivity();
        if (flipboardActivity != null && flipboardActivity.resumed) {
            android.support.v4.app.DialogFragment dialogFragment = (android.support.v4.app.DialogFragment) this.callback.fragment.getFragmentManager().findFragmentByTag("creating_magazine");
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
    }
}
