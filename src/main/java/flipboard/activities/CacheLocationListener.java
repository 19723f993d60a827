/*
 * Item handler for the cache location picker in CacheConfigActivity. It only updates the
 * activity's in-memory cacheLocation field, refreshes the settings list so the choice shows, and
 * closes the dialog.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;

final class CacheLocationListener extends AlertDialogListener {
    final CacheConfigActivity activity;

    CacheLocationListener(CacheConfigActivity cacheConfigActivity) {
        this.activity = cacheConfigActivity;
    }

    @Override
    public final void onItemClick(DialogFragment dialogFragment, int which) {
        // the first option is internal storage
        boolean isInternal = which == 0;
        // Any index other than 0 selects "external".
        this.activity.cacheLocation = isInternal ? "internal" : "external";
        this.activity.settingsAdapter.notifyDataSetChanged();
        dialogFragment.dismiss();
    }
}
