/*
 * Handles the positive button of the app-update dialog by opening the current config's host URL
 * with an ACTION_VIEW intent from the given activity.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.AlertDialogListener;

/**
 * The app-update dialog: update opens the store page of the config (host).
 */
final class UpdateDialogListener extends AlertDialogListener {
    final FlipboardManager manager;
    final Activity activity;

    UpdateDialogListener(FlipboardManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onPositiveClicked(DialogFragment dialog) {
        String url = manager.getCurrentConfig().host;
        // When the config has no host, the click does nothing.
        if (url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
