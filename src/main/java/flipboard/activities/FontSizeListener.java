package flipboard.activities;

import android.content.DialogInterface;

/**
 * Saves the picked text size.
 */
final class FontSizeListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    FontSizeListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /**
     * Stores the size at the picked position (80, 100, 125 or 150), not the position itself.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.fontSizeIndex = which;
        this.settingsActivity.settingsPreferences.edit().putInt("font_size", this.settingsActivity.fontSizes[which]).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.dismissDialogSafely(dialog);
    }
}
