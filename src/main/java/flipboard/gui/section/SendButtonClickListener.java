/*
 * Posts the reply box text as a new comment on the thread when send is pressed.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.ConversationRequest;
import flipboard.util.AndroidUtil;

final class SendButtonClickListener implements View.OnClickListener {
    final CommentThreadFragment fragment;

    SendButtonClickListener(CommentThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Only an enabled button sends, which means the text is not blank.
        if (this.fragment.sendButton.isEnabled()) {
            AndroidUtil.hideSoftKeyboard(this.fragment.activity);
            this.fragment.service.getCurrentContext().sendSimpleItemRequest(ConversationRequest.COMMENT, this.fragment.service.currentUser, this.fragment.feedItemId, String.valueOf(this.fragment.replyBox.getText()), new CommentPostCallback(this.fragment));
        }
    }
}
