package flipboard.activities;

import android.content.DialogInterface;

/**
 * Saves the picked text override mode.
 */
final class TextOverrideModeListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    TextOverrideModeListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /**
     * Stores the raw position. The screen compares it with the mode it started with when it is
     * left, and restarts the app if they differ.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.settingsPreferences.edit().putInt("text_override_mode", which).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.dismissDialogSafely(dialog);
    }
}
