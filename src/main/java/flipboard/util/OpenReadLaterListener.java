/*
 * Positive-button handler for the read-later login prompt. It stashes the pending item on the
 * activity, then starts the login screen for a result.
 */
package flipboard.util;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.activities.ReadLaterActivity;
import flipboard.gui.dialog.AlertDialogListener;

final class OpenReadLaterListener extends AlertDialogListener {
    final ReadLaterLoginListener loginListener;

    OpenReadLaterListener(ReadLaterLoginListener readLaterLoginListener) {
        this.loginListener = readLaterLoginListener;
    }

    @Override
    public void onPositiveClicked(DialogFragment dialog) {
        // ReadLaterLoginListener clears this field on every tap, so afterwards it holds only the
        // item whose login prompt was confirmed.
        this.loginListener.activity.currentSection = this.loginListener.item;
        // Request code 1, and the extra asks the login screen to finish once login succeeds.
        this.loginListener.activity.startActivityForResult(new Intent(this.loginListener.activity, ReadLaterActivity.class).putExtra("finishOnSuccessfulLogin", true), 1);
    }
}
