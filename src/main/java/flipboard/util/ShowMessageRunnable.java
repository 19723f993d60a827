/*
 * Runnable that shows a message in the activity's message view, then moves it near the top of the
 * content area.
 */
package flipboard.util;

import android.view.Gravity;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.FlipboardToast;

final class ShowMessageRunnable implements Runnable {
    final FlipboardActivity activity;
    final String message;

    ShowMessageRunnable(FlipboardActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        FlipboardToast messageView = this.activity.getMessageView();
        messageView.showWithIcon(0, this.message);
        View content = this.activity.findViewById(android.R.id.content);
        // Without a content view, the default placement is kept.
        if (content != null) {
            // The offset is one sixth of the content height; for example, 1200 pixels places the
            // message 200 pixels below the top, centred horizontally.
            messageView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, content.getHeight() / 6);
        }
    }
}
