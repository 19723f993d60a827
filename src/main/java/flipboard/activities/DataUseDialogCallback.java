/*
 * Handles the answer to the data-use dialog. Accepting clears the manager's pending flag, resumes
 * network status and calls the activity's onCleanup; cancelling finishes the activity.
 */
package flipboard.activities;

import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.io.NetworkStatus;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

final class DataUseDialogCallback extends AlertDialogListener {
    final FlipboardActivity activity;

    DataUseDialogCallback(FlipboardActivity flipboardActivity) {
        this.activity = flipboardActivity;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        FlipboardManager.instance.showDataUseDialog = false;
        NetworkStatus.instance.resume();
        // Only a checked box stores false under should_show_data_use_dialog in the preferences, so
        // the choice outlives this session. When the box is unchecked, only the in-memory flag set
        // above changes.
        if (((CheckBox) dialog.getDialog().findViewById(R.id.data_use_checkbox)).isChecked()) {
            AndroidUtil.apply(FlipboardManager.instance.preferences.edit().putBoolean("should_show_data_use_dialog", false));
        }
        this.activity.onCleanup();
    }

    @Override
    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialog) {
        this.activity.finish();
    }
}
