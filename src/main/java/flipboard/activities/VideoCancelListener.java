/*
 * When the dialog is canceled, removes the activity's managed dialog with id 10, which dismisses
 * it and drops the activity's reference to it.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {

    final VideoActivity activity;

    VideoCancelListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.removeDialog(10);
    }
}
