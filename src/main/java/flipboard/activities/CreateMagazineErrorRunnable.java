/*
 * Reports a failed magazine creation on the main thread. It dismisses the "creating_magazine"
 * dialog only while the activity is resumed, but always shows the failure message with the fail
 * icon and finishes the activity, resumed or not.
 */
package flipboard.activities;

import flipboard.app.R;

final class CreateMagazineErrorRunnable implements Runnable {
    final CreateMagazineCallback callback;
    final FlipboardActivity activity;

    CreateMagazineErrorRunnable(CreateMagazineCallback createMagazineCallback, FlipboardActivity flipboardActivity) {
        this.callback = createMagazineCallback;
        this.activity = flipboardActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.activity.resumed) {
            android.support.v4.app.DialogFragment dialogFragment = (android.support.v4.app.DialogFragment) this.callback.fragment.getFragmentManager().findFragmentByTag("creating_magazine");
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
        }
        this.activity.getMessageView().showWithIcon(R.drawable.progress_fail, this.callback.fragment.getResources().getString(R.string.create_magazine_error_message));
        this.activity.finish();
    }
}
