package flipboard.gui.section;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView2;

/**
 * Cached row views; position is set on each bind and read by CommentListItemClickListener.
 */
final class CommentListViewHolder {
    final CommentListAdapter adapter;
    public FLImageView avatarImage;
    public FLTextView2 creationTimeView;
    public FLTextView2 descriptionView;
    public int position;
    public FLTextView2 replyCountView;
    public FLTextView2 titleView;

    CommentListViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
}
