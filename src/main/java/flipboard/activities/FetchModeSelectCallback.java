/*
 * Applies the fetch mode picked in a list dialog. The tapped position becomes the settings'
 * updatePolicy, the choice is saved to preferences, and the settings list refreshes before the
 * dialog closes.
 */
package flipboard.activities;

import flipboard.gui.dialog.AlertDialogListener;

final class FetchModeSelectCallback extends AlertDialogListener {
    final FlipboardDreamSettings settings;

    FetchModeSelectCallback(FlipboardDreamSettings flipboardDreamSettings) {
        this.settings = flipboardDreamSettings;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment dialog, int which) {
        // The dialog's options must follow FetchItemsMode's declared order; for example, position
        // 1 selects ALWAYS.
        this.settings.updatePolicy = FetchItemsMode.values()[which];
        // The constant's name, such as WIFI_ONLY, is stored under daydream_fetch_items, and commit
        // writes it synchronously before returning.
        this.settings.prefs.edit().putString("daydream_fetch_items", this.settings.updatePolicy.name()).commit();
        this.settings.settingsAdapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
