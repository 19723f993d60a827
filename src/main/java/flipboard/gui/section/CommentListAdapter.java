/*
 * Backs the comment list of a conversation: each comment becomes a row showing author, avatar,
 * linkified text, reply count, age and, for deletable comments, an overflow menu with a remove
 * entry. An optional trailing loading row follows the comments. Row clicks open that comment's own
 * thread through CommentListItemClickListener. Removal goes through CommentListRemoveMenuListener,
 * which asks for confirmation before the delete request is sent.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import flipboard.activities.GenericFragmentActivity;
import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.ActionBarAlignment;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.model.Comment;
import flipboard.util.FlipUtil;
import flipboard.util.SocialHelper;

import java.util.List;

public final class CommentListAdapter extends BaseAdapter {
    GenericFragmentActivity activity;
    /**
     * Kept by reference, so the delete runnables remove items from this same list and then call
     * notifyDataSetChanged.
     */
    List<Comment> comments;
    /**
     * When true, one extra row past the last comment is counted and drawn as the loading row.
     */
    public boolean hasLoadingRow = false;
    String magazineId;

    @Override
    public final Object getItem(int position) {
        return getComment(position);
    }

    public CommentListAdapter(GenericFragmentActivity activity, List<Comment> comments, String magazineId) {
        this.activity = activity;
        this.comments = comments;
        this.magazineId = magazineId;
    }

    @Override
    public final int getCount() {
        int count = this.comments != null ? this.comments.size() : 0;
        // With 3 comments and the loading row on, the count is 4 and position 3 is the loading
        // row.
        return this.hasLoadingRow ? count + 1 : count;
    }

    /**
     * Returns null for any position past the comments, which here can only be the loading row.
     */
    private Comment getComment(int position) {
        if (this.comments == null || position >= this.comments.size()) {
            return null;
        }
        return this.comments.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Only comment rows are clickable; the loading row is not.
        return this.comments != null && position < this.comments.size();
    }

    @Override
    public final int getViewTypeCount() {
        // Type 0 is a comment row and type 1 is the loading row, so the list never hands a loading
        // view to a comment row or the reverse.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        if (this.comments == null || position >= this.comments.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            // A new listener is made on every bind but attached only when a row is inflated;
            // either instance works, since it finds the comment from the view's tag.
            CommentListItemClickListener listener = new CommentListItemClickListener(this);
            CommentListViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.magazine_conversation_thread_list_row, null);
                holder = new CommentListViewHolder(this);
                holder.avatarImage = (FLImageView) convertView.findViewById(R.id.avatar_image);
                holder.titleView = (FLTextViewInterface) convertView.findViewById(R.id.title);
                holder.descriptionView = (FLTextViewInterface) convertView.findViewById(R.id.description);
                holder.replyCountView = (FLTextViewInterface) convertView.findViewById(R.id.num_thread_replies);
                holder.creationTimeView = (FLTextViewInterface) convertView.findViewById(R.id.magazine_conversation_thread_creation_time);
                convertView.setTag(holder);
                convertView.setOnClickListener(listener);
            } else {
                holder = (CommentListViewHolder) convertView.getTag();
                // The recycled row's avatar is reset before a new image is set, so the previous
                // comment's avatar is not left on the row.
                holder.avatarImage.reset();
            }
            Comment comment = getComment(position);
            if (comment != null) {
                // Stored so the click listener can find this row's comment in the list.
                holder.position = position;
                holder.titleView.setText(comment.authorDisplayName);
                holder.avatarImage.setImage(comment.authorImage);
                holder.descriptionView.setText(comment.text);
                ((TextView) holder.descriptionView).setTag(holder);
                int replyCount = comment.commentCount;
                // For example, 0 gives "Start the conversation!", 1 gives "1 reply" and 4 gives "4
                // replies".
                String replyCountString = replyCount == 0 ? "Start the conversation!" : replyCount == 1 ? "1 reply" : String.format("%d replies", Integer.valueOf(replyCount));
                holder.replyCountView.setText(replyCountString);
                // dateCreated is multiplied by 1000 to get milliseconds, so 1,000 becomes
                // 1,000,000 ms before relative formatting.
                long creation_time_ms = comment.dateCreated * 1000L;
                CharSequence dateTime = FlipUtil.formatRelativeTime(this.activity, creation_time_ms);
                holder.creationTimeView.setText(dateTime + " ago");
                // The text is shortened to at most 1500 characters before links are added.
                String descriptionText = FlipUtil.ellipsize(comment.text, 1500);
                Bundle associations = new Bundle();
                SocialHelper.linkifyTextWithListener((TextView) holder.descriptionView, descriptionText, comment.sectionLinks, listener, associations);
                ActionBarMenu actionMenu = new ActionBarMenu(this.activity);
                // The overflow bar is set up again on every bind, because a recycled row may have
                // belonged to a comment with different permissions.
                FLActionBar overflowMenuActionBar = (FLActionBar) convertView.findViewById(R.id.social_card_comment_report_overflow);
                overflowMenuActionBar.inflateHomeButton(false, false);
                overflowMenuActionBar.setSeparator(false, false);
                overflowMenuActionBar.setOverflowIcon(ActionBarAlignment.RIGHT);
                int overflowLeftPadding = this.activity.getResources().getDimensionPixelSize(R.dimen.item_space);
                int overflowTopAndBottomPadding = this.activity.getResources().getDimensionPixelSize(R.dimen.item_space_mini);
                overflowMenuActionBar.setOverflowPadding(overflowLeftPadding, overflowTopAndBottomPadding, overflowLeftPadding, overflowLeftPadding);
                overflowMenuActionBar.attach(this.activity, null);
                // Only comments the user may delete show the bar, with a single remove entry bound
                // to this comment.
                if (comment.canDelete) {
                    overflowMenuActionBar.setVisibility(View.VISIBLE);
                    ActionMenuItem item = actionMenu.addResItem(R.string.action_sheet_remove_comment);
                    item.clickListener = new CommentListRemoveMenuListener(this, comment);
                    item.enabled = true;
                    item.setShowAsAction(0);
                } else {
                    overflowMenuActionBar.setVisibility(View.GONE);
                }
                overflowMenuActionBar.setMenu(actionMenu);
            }
        } else if (convertView == null && this.hasLoadingRow) {
            convertView = View.inflate(parent.getContext(), R.layout.content_drawer_row_loading, null);
            convertView.findViewById(R.id.content_drawer_row_loading_divider_line).setVisibility(View.GONE);
            // This tag is the marker that AddCommentsRunnable checks when it hides the last row.
            convertView.setTag("loading");
        }
        return convertView;
    }
}
