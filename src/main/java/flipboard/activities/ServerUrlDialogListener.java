/*
 * Button handler that opens managed dialog 103, whatever button or index is passed.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ServerUrlDialogListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ServerUrlDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.showDialog(103);
    }
}
