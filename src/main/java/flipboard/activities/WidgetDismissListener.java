/*
 * Finishes WidgetConfigActivity whenever its dialog is dismissed, however the dismissal comes
 * about.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class WidgetDismissListener implements DialogInterface.OnDismissListener {

    final WidgetConfigActivity activity;

    WidgetDismissListener(WidgetConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
