/*
 * Shows the first-flip message as a toast on the application context, then logs a display usage
 * event for first_flip tagged with the parent's flip message.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.model.FlipKind;
import flipboard.model.UsageValue;

final class FirstFlipToast implements Runnable {
    final ShareResponseHandler parent;

    FirstFlipToast(ShareResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        // The application context is used, so showing the toast needs no activity.
        Context context = FlipboardApplication.instance;
        String message = context.getResources().getString(R.string.first_flip_msg);
        new FlipboardToast(context, message, (byte) 0).show();
        ShareUtil.logUsage(FlipKind.first_flip, UsageValue.display, parent.flipMessage);
    }
}
