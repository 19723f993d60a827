package flipboard.gui.section;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView2;

/**
 * Same shape as CommentListViewHolder, but tied to ConversationThreadAdapter.
 */
final class CommentThreadViewHolder {
    final ConversationThreadAdapter adapter;
    public FLImageView avatarImage;
    public FLTextView2 creationTimeView;
    public FLTextView2 descriptionView;
    public int position;
    public FLTextView2 replyCountView;
    public FLTextView2 titleView;

    CommentThreadViewHolder(ConversationThreadAdapter adapter) {
        this.adapter = adapter;
    }
}
