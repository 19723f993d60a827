package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * Applies the picked maximum cache size. It is stored only once the changes are confirmed.
 */
final class CacheSizeListener extends AlertDialogListener {
    final CacheConfigActivity activity;
    final String[] options;

    CacheSizeListener(CacheConfigActivity cacheConfigActivity, String[] options) {
        this.activity = cacheConfigActivity;
        this.options = options;
    }

    /**
     * The position indexes the labels the dialog was built from, such as "128MB".
     */
    @Override
    public final void onItemClick(DialogFragment dialogFragment, int which) {
        this.activity.cacheSize = this.options[which];
        this.activity.settingsAdapter.notifyDataSetChanged();
        dialogFragment.dismiss();
    }
}
