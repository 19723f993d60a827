/*
 * Shows a toast with the check icon naming the section the item was flipped into, filling the
 * flipped-into format string with the title of the parent's section.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;

final class FlippedIntoToast implements Runnable {
    final ShareResponseHandler parent;

    FlippedIntoToast(ShareResponseHandler parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Context context = FlipboardApplication.instance;
        // The title is read when this runs, not when the runnable is built.
        String message = StringUtil.format(context.getResources().getString(R.string.flipped_into_format), parent.section.title);
        new FlipboardToast(context).showWithIcon(R.drawable.progress_check, message);
    }
}
