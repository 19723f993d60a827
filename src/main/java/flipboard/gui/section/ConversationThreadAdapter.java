/*
 * Adapts a list of comment threads for a list view, optionally followed by one loading row when
 * showFooter is true. Positions below threads.size() are view type 0 and bind a
 * CommentThreadViewHolder kept in the row's tag; any later position is type 1, the loading row.
 * Each thread bind rebuilds the row's overflow action bar, adding a remove item only when the
 * comment allows deletion. That item's listener leads to removeComment, which issues the delete
 * with a CommentThreadDeleteCallback.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.view.MenuItem;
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
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.Comment;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipUtil;
import flipboard.util.SocialHelper;

import java.util.List;

public final class ConversationThreadAdapter extends BaseAdapter {

    GenericFragmentActivity activity;
    List<Comment> threads;

    String sectionIdentifier;
    public boolean showFooter = false;

    /**
     * Builds a FeedItem whose only set field is sourceKey, the adapter's section identifier, and
     * passes it along with the comment id. The callback receives both the adapter and the comment.
     */
    static void removeComment(ConversationThreadAdapter adapter, Comment comment) {
        FeedItem item = new FeedItem();
        item.sourceKey = adapter.sectionIdentifier;
        FlipboardManager.instance.removeComment(item, comment.id, new CommentThreadDeleteCallback(adapter, comment));
    }

    public final Object getItem(int position) {
        return getThreadAt(position);
    }

    public ConversationThreadAdapter(GenericFragmentActivity activity, List<Comment> threads,
                                     String sectionIdentifier) {
        this.activity = activity;
        this.threads = threads;
        this.sectionIdentifier = sectionIdentifier;
    }

    /**
     * Thread count plus one when the footer is shown. For example, 3 threads with showFooter gives
     * 4, with positions 0 to 2 as threads and 3 as the loading row; a null list with showFooter
     * still gives 1.
     */
    public final int getCount() {
        int size = 0;

        if (this.threads != null) {
            size = this.threads.size();
        }

        if (this.showFooter) {
            size++;
        }

        return size;
    }

    /**
     * Returns null for the footer position or when the list is null, so getItem on the loading row
     * yields null.
     */
    private Comment getThreadAt(int position) {
        Comment comment = null;

        if (threads != null) {
            if (position < threads.size()) {
                comment = threads.get(position);
            }
        }

        return comment;
    }

    /**
     * Ids are plain positions, so they shift when a thread is removed.
     */
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Keeps the loading row from being clickable.
        return threads != null && position < threads.size();
    }

    @Override
    public final int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so recycled thread rows and loading
        // rows are never handed to each other.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        return threads != null && position < threads.size() ? 0 : 1;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        if (getItemViewType(position) == 0) {
            Comment thread = getThreadAt(position);

            final CommentThreadViewHolder holder;
            if (convertView == null) {
                view = View.inflate(parent.getContext(), R.layout.magazine_conversation_thread_list_row, null);
                holder = new CommentThreadViewHolder(this);
                holder.avatarImage = (FLImageView) view.findViewById(R.id.avatar_image);
                holder.titleView = (FLTextViewInterface) view.findViewById(R.id.title);
                holder.descriptionView = (FLTextViewInterface) view.findViewById(R.id.description);
                holder.replyCountView = (FLTextViewInterface) view.findViewById(R.id.num_thread_replies);
                holder.creationTimeView = (FLTextViewInterface) view.findViewById(R.id.magazine_conversation_thread_creation_time);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (CommentThreadViewHolder) view.getTag();
                // A recycled row's avatar is reset before the new thread's image is set on it.
                holder.avatarImage.reset();
            }

            // A null entry in the list leaves the row unbound, either freshly inflated or still
            // showing its recycled content.
            if (thread != null) {
                holder.position = position;

                holder.titleView.setText(thread.authorDisplayName);
                holder.avatarImage.setImage(thread.authorImage);
                holder.descriptionView.setText(thread.text);
                ((TextView) holder.descriptionView).setTag(holder);
                holder.replyCountView.setVisibility(View.GONE);

                // Display when it was created.
                long timestamp = thread.dateCreated * 1000L;
                CharSequence creationTime = FlipUtil.formatRelativeTime(activity, timestamp);
                holder.creationTimeView.setText((creationTime + " ago"));

                // Make the links clickable.
                String data = thread.text;
                Bundle bundle = new Bundle();
                SocialHelper.linkifyText((TextView) holder.descriptionView, data, thread.sectionLinks, bundle);

                // Add an overflow button so we can delete the comment.
                ActionBarMenu menu = new ActionBarMenu(activity);
                // The overflow bar is part of the row layout and is fully reconfigured on every
                // bind, including for recycled rows.
                FLActionBar actionBar = (FLActionBar) view.findViewById(R.id.social_card_comment_report_overflow);
                actionBar.inflateHomeButton(false, false);
                actionBar.setSeparator(false, false);
                actionBar.setOverflowIcon(ActionBarAlignment.RIGHT);

                int padding = activity.getResources().getDimensionPixelSize(R.dimen.item_space);
                int paddingSmall = activity.getResources().getDimensionPixelSize(R.dimen.item_space_mini);

                actionBar.setOverflowPadding(padding, paddingSmall, padding, padding);
                actionBar.attach(activity, null);

                // Only deletable comments get a visible overflow with the remove item. For other
                // comments the bar is hidden, though an empty menu is still set below.
                if (thread.canDelete) {
                    actionBar.setVisibility(View.VISIBLE);

                    ActionMenuItem removeCommentItem = menu.addResItem(R.string.action_sheet_remove_comment);
                    removeCommentItem.clickListener = new CommentThreadRemoveClickListener(this, thread);

                    removeCommentItem.enabled = true;
                    removeCommentItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
                } else {
                    actionBar.setVisibility(View.GONE);
                }

                actionBar.setMenu(menu);
            }
        } else {
            // A recycled loading row is returned untouched; a freshly inflated one hides its
            // divider and is tagged "loading".
            if (convertView == null) {
                view = View.inflate(parent.getContext(), R.layout.content_drawer_row_loading, null);
                view.findViewById(R.id.content_drawer_row_loading_divider_line).setVisibility(View.GONE);
                view.setTag("loading");
            } else {
                return convertView;
            }
        }

        return view;
    }
}
