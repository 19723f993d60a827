/*
 * Shows a failure message with an error icon after a delete from the comment list fails.
 */
package flipboard.gui.section;

import flipboard.app.R;
import flipboard.util.StringUtil;

final class CommentListDeleteErrorRunnable implements Runnable {
    final CommentListDeleteCallback callback;

    CommentListDeleteErrorRunnable(CommentListDeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The message comes from a format string filled in with the remove button's label.
        String format = this.callback.adapter.activity.getString(R.string.social_error_short_title_format);
        String button = this.callback.adapter.activity.getString(R.string.remove_button);
        if (this.callback.adapter.activity != null) {
            this.callback.adapter.activity.getMessageView().showWithIcon(R.drawable.progress_fail, StringUtil.format(format, button));
        }
    }
}
