/*
 * Button handler that opens managed dialog 117, then discards the cached dialog 103 so a later
 * showDialog(103) recreates it.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class ServerWarningListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    ServerWarningListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.showDialog(117);
        this.settingsActivity.removeDialog(103);
    }
}
