/*
 * Each button first writes its answer to the rate_state preference through commitEditor. The
 * choice is therefore stored before any store page is opened.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;
import flipboard.util.AndroidUtil;

/**
 * The rate-this-app dialog: the choice is stored as rate_state ("yes", "no" or "later"); yes opens
 * the store page of the config (host).
 */
final class RateDialogListener extends AlertDialogListener {
    final FlipboardManager manager;
    final Activity activity;

    RateDialogListener(FlipboardManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    /**
     * All three buttons share this; each call overwrites any earlier choice.
     */
    private void store(String state) {
        AndroidUtil.commitEditor(manager.preferences.edit().putString("rate_state", state));
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        store("yes");
        // The config's host is used as the store link. A null host still records yes, but nothing
        // is opened.
        String url = manager.getCurrentConfig().host;
        if (url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    public final void onNegativeClicked(DialogFragment dialog) {
        store("no");
    }

    @Override
    public final void onNeutralClicked(DialogFragment dialog) {
        store("later");
    }
}
