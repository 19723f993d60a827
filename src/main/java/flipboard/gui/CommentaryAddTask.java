/*
 * Runnable that fills a commentary card with magazine thumbnails and then shows it. For each item,
 * the commentary list builds a thumbnail that goes into the container. The card's title is then
 * set to the flipped-in header string and the card is attached to its parent. Finally the
 * non-comments middle block is shown in place of the comments one, and the who-text is hidden.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.model.Item;

import java.util.List;

final class CommentaryAddTask implements Runnable {
    final ViewGroup cardParent;
    final View commentaryCard;
    final ViewGroup commentContainer;
    final List commentItems;
    final CommentaryList commentaryList;

    CommentaryAddTask(CommentaryList commentaryList, List list, ViewGroup viewGroup, View view, ViewGroup cardParent) {
        this.commentaryList = commentaryList;
        this.commentItems = list;
        this.commentContainer = viewGroup;
        this.commentaryCard = view;
        this.cardParent = cardParent;
    }

    @Override
    public final void run() {
        // The raw list is cast element by element, so any entry that is not an Item throws
        // ClassCastException partway through, leaving the earlier thumbnails added.
        for (Item item : (List<Item>) this.commentItems) {
            this.commentContainer.addView(CommentaryList.createMagazineThumb(this.commentaryList, item));
        }
        ((FLTextViewInterface) this.commentaryCard.findViewById(R.id.social_card_commentary_title)).setText(this.commentaryList.getContext().getResources().getString(R.string.social_flipped_in_header));
        this.cardParent.addView(this.commentaryCard);
        // The two middle blocks are swapped so that only the non-comments variant is visible on
        // this card.
        this.commentaryCard.findViewById(R.id.social_card_comments_middle).setVisibility(View.GONE);
        this.commentaryCard.findViewById(R.id.social_card_non_comments_middle).setVisibility(View.VISIBLE);
        ((FLTextViewInterface) this.commentaryCard.findViewById(R.id.social_card_commentary_who_text)).setVisibility(View.GONE);
    }
}
