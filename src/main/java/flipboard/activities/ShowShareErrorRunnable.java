/*
 * Shows a toast after a share fails, with a generic message when the network is connected and an
 * offline message when it is not.
 */
package flipboard.activities;

import android.content.Context;

import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.io.NetworkUtil;

final class ShowShareErrorRunnable implements Runnable {
    /**
     * The activity captured when the error arrived, used for both the strings and the toast.
     */
    final Context context;
    final ShareCallback callback;

    ShowShareErrorRunnable(ShareCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void run() {
        Context context = this.context;
        String errorMessage = NetworkUtil.instance.isConnected()? context.getString(R.string.share_error_generic) : context.getString(R.string.share_error_offline);
        (new FlipboardToast(this.context)).showWithIcon(R.drawable.progress_fail, errorMessage);
    }
}
