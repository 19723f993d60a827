/*
 * Finishes a successful send. It saves the chosen account id as the next default, dismisses the
 * uploading dialog if the activity is resumed, shows a success message and closes the activity.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.app.R;
import flipboard.service.FlipboardManager;

final class SendSuccessTask implements Runnable {
    final SendMessageCallback parent;
    SendSuccessTask(SendMessageCallback parent) { this.parent = parent; }

    @Override public final void run() {
        FlipboardManager manager = FlipboardManager.instance;

        // remember what service the user chose for next time
        manager.preferences.edit().putString("pref_compose_account_id", parent.fragment.selectedAccount.info.id).commit();
        FlipboardActivity activity = (FlipboardActivity) parent.fragment.getActivity();
        if (activity != null) {
            if (activity.resumed) {
                DialogFragment dialog = (DialogFragment) parent.fragment.getFragmentManager()
                        .findFragmentByTag("uploading");
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            // show a success cell
            activity.getMessageView().showWithIcon(R.drawable.progress_check, activity.getString(R.string.fl_account_progress_stop_success));
            // The activity finishes even when it is not resumed; only the dialog dismissal depends
            // on the resumed state.
            activity.finish();
        }
    }
}
