/*
 * Shows a flip-failure toast with the fail icon, picking the text by network state: the offline
 * message when NetworkUtil reports no connection, the generic error otherwise.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.io.NetworkUtil;

final class FlipErrorToast implements Runnable {
    final ShareResponseHandler parent;
    final Context context;

    FlipErrorToast(ShareResponseHandler parent, Context context) {
        this.parent = parent;
        this.context = context;
    }

    @Override
    public final void run() {
        String message;
        // Connectivity is checked when this runs, not when it is built.
        if (!NetworkUtil.instance.isConnected()) {
            message = context.getString(R.string.flip_error_offline);
        } else {
            message = context.getString(R.string.flip_error_generic);
        }
        new FlipboardToast(context).showWithIcon(R.drawable.progress_fail, message);
    }
}
