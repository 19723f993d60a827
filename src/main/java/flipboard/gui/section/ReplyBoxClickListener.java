/*
 * Shows the send button when the reply box itself is tapped.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ReplyBoxClickListener implements View.OnClickListener {
    final CommentThreadFragment fragment;

    ReplyBoxClickListener(CommentThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.fragment.replyBox) {
            // 0 is View.VISIBLE.
            AndroidUtil.setVisibility(this.fragment.sendButton, 0);
        }
    }
}
