package flipboard.activities;

import android.content.DialogInterface;

/**
 * Clears dialog 117 once it is dismissed.
 */
final class AddServerUrlDismissListener implements DialogInterface.OnDismissListener {
    final SettingsActivity settingsActivity;

    AddServerUrlDismissListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /**
     * Removing 117 makes the next showDialog(117) build that dialog again.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.settingsActivity.removeDialog(117);
    }
}
