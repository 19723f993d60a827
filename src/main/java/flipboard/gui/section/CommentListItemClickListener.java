/*
 * Opens a clicked comment as its own thread. It passes the comment's id, text, author, time and
 * avatar URL as arguments to a new CommentThreadFragment, which replaces the current fragment on
 * the back stack.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import flipboard.model.Comment;

final class CommentListItemClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    CommentListItemClickListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        // Views without a tag carry no holder and are ignored.
        if (v.getTag() != null) {
            // The holder's position indexes the comments directly, because this adapter adds no
            // header rows.
            Comment comment = this.adapter.comments.get(((CommentListViewHolder) v.getTag()).position);
            CommentThreadFragment commentThreadFragment = new CommentThreadFragment();
            Bundle args = new Bundle();
            // These keys are the ones CommentThreadFragment.onCreateView reads to fill its header.
            args.putString("feedItemId", comment.id);
            args.putString("magazine_id", this.adapter.magazineId);
            args.putString("magazine_conversation_thread_description", comment.text);
            args.putString("magazine_conversation_thread_creator_username", comment.authorDisplayName);
            // The creation time is passed as a string because the thread fragment parses it with
            // Long.valueOf.
            args.putString("magazine_conversation_thread_creation_time", String.valueOf(comment.dateCreated));
            args.putString("magazine_conversation_thread_creator_image_url", comment.authorImage.getBestUrl());
            commentThreadFragment.setArguments(args);
            FragmentTransaction beginTransaction = this.adapter.activity.getSupportFragmentManager().beginTransaction();
            beginTransaction.replace(flipboard.app.R.id.fragment_container, commentThreadFragment, "magazine_conversation_thread_detail");
            // With the transaction on the back stack, Back returns to the comment list.
            beginTransaction.addToBackStack((String) null);
            beginTransaction.commit();
        }
    }
}
