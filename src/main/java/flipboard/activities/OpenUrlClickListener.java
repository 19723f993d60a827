/*
 * Positive-button handler that, after the base listener's own handling, opens the stored URL with
 * an ACTION_VIEW intent from HiddenVersionCheckRunnable's activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

import flipboard.gui.dialog.AlertDialogListener;

final class OpenUrlClickListener extends AlertDialogListener {
    final HiddenVersionCheckRunnable runnable;
    final String url;

    OpenUrlClickListener(HiddenVersionCheckRunnable runnable, String url) {
        this.runnable = runnable;
        this.url = url;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        super.onPositiveClicked(dialog);
        // The URI goes to whichever app handles its scheme; if none does, startActivity throws
        // ActivityNotFoundException.
        this.runnable.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
