/*
 * Holds the views and position of one comment row, so recycled rows can be bound again without new
 * lookups.
 */
package flipboard.gui.section;

import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;

final class CommentListViewHolder {
    final CommentListAdapter adapter;
    public FLImageView avatarImage;
    public FLTextViewInterface creationTimeView;
    public FLTextViewInterface descriptionView;
    /**
     * The row's index in the comment list, read back by the click listener.
     */
    public int position;
    public FLTextViewInterface replyCountView;
    public FLTextViewInterface titleView;

    CommentListViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
}
