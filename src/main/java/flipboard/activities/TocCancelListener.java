/*
 * Dismisses any canceled dialog it is attached to, through the TOCActivity's dismissDialogSafely.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class TocCancelListener implements DialogInterface.OnCancelListener {

    final TOCActivity activity;

    TocCancelListener(TOCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.dismissDialogSafely(dialog);
    }
}
