package flipboard.activities;

import android.widget.TextView;

import flipboard.app.R;

/**
 * Shows a status line of the running issue upload in the upload progress dialog.
 */
final class IssueStatusRunnable implements Runnable {
    final IssueCreationCallback callback;
    final String message;

    IssueStatusRunnable(IssueCreationCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        TextView text = (TextView) this.callback.activity.uploadProgressDialog.findViewById(R.id.text);
        if (text != null) {
            text.setText(this.message);
        }
    }
}
