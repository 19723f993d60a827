/*
 * Holds the views and position of one thread comment row for rebinding.
 */
package flipboard.gui.section;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;

final class CommentThreadViewHolder {
    final ConversationThreadAdapter adapter;
    public FLImageView avatarImage;
    public FLTextViewInterface creationTimeView;
    public FLTextViewInterface descriptionView;
    /**
     * The row's position, kept next to its views.
     */
    public int position;
    public FLTextViewInterface replyCountView;
    public FLTextViewInterface titleView;

    CommentThreadViewHolder(ConversationThreadAdapter adapter) {
        this.adapter = adapter;
    }
}
