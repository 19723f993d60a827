/*
 * Applies the cache settings chosen in the activity once the user confirms the dialog, saving the
 * new location and size to preferences. If the location changed, or the activity had already
 * flagged pending changes, the app is restarted with downloads turned off. Otherwise the settings
 * screen just closes.
 */
package flipboard.activities;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.io.DownloadManager;

final class CacheConfigDialogCallback extends AlertDialogListener {
    final CacheConfigActivity activity;

    CacheConfigDialogCallback(CacheConfigActivity cacheConfigActivity) {
        this.activity = cacheConfigActivity;
    }

    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialogFragment) {
        dialogFragment.dismiss();
        // Comparing against the stored value, with the same defaults the settings screen uses,
        // avoids rewriting an unchanged preference and only flags a restart for a real location
        // change.
        if (!this.activity.cacheLocation.equals(this.activity.prefs.getString("cache_location", "external"))) {
            this.activity.prefs.edit().putString("cache_location", this.activity.cacheLocation).commit();
            this.activity.changesPending = true;
        }
        // A new size is saved but does not set changesPending, so a size-only change just finishes
        // the activity.
        if (!this.activity.cacheSize.equals(this.activity.prefs.getString("cache_size", "128MB"))) {
            this.activity.prefs.edit().putString("cache_size", this.activity.cacheSize).commit();
        }
        // changesPending is a field of the activity and may already be true from earlier, so a
        // restart can happen even when this click changed nothing.
        if (this.activity.changesPending) {
            // A new cache location needs the app to start over
            DownloadManager.instance.setActive(false);
            FlipboardApplication application = FlipboardApplication.instance;
            FlipboardApplication.restartApp();
        } else {
            this.activity.finish();
        }
    }

    public final void onNegativeClicked(android.support.v4.app.DialogFragment dialogFragment) {
        dialogFragment.dismiss();
    }

    /**
     * Cancelling clears the pending flag, so a later positive click restarts only if the location
     * changes again.
     */
    public final void onDialogCancelled(android.support.v4.app.DialogFragment dialogFragment) {
        this.activity.changesPending = false;
    }
}
