package flipboard.activities;

import android.content.DialogInterface;

/**
 * Saves the picked analytics tracker.
 */
final class AnalyticsTrackerListener implements DialogInterface.OnClickListener {
    final SettingsActivity settingsActivity;

    AnalyticsTrackerListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /**
     * Stores the raw position, so the dialog order must follow analyticsTrackerLabels.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settingsActivity.settingsPreferences.edit().putInt("analytics_tracker", which).commit();
        this.settingsActivity.adapter.notifyDataSetChanged();
        this.settingsActivity.dismissDialogSafely(dialog);
    }
}
