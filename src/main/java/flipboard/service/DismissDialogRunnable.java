/*
 * Closes the dialog fragment registered under a tag on the given activity, but only if the
 * activity is resumed and such a fragment exists; otherwise running it does nothing.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;

final class DismissDialogRunnable implements Runnable {
    final FlipboardActivity activity;
    final String tag;

    DismissDialogRunnable(FlipboardActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void run() {
        if (activity.resumed) {
            android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) activity.fragmentManager.findFragmentByTag(tag);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
