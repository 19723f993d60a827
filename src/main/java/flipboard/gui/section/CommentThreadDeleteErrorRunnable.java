/*
 * Shows a failure message with an error icon when deleting a comment in a thread fails.
 */
package flipboard.gui.section;

import flipboard.app.R;
import flipboard.util.StringUtil;

final class CommentThreadDeleteErrorRunnable implements Runnable {
    final CommentThreadDeleteCallback callback;

    CommentThreadDeleteErrorRunnable(CommentThreadDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The short error title format is filled with the remove button's label.
        String format = this.callback.adapter.activity.getString(R.string.social_error_short_title_format);
        String button = this.callback.adapter.activity.getString(R.string.remove_button);
        this.callback.adapter.activity.getMessageView().showWithIcon(R.drawable.progress_fail, StringUtil.format(format, button));
    }
}
