/*
 * Holds one commentary row (text, author fields, a millisecond timestamp and an author
 * attribution), built from either a Comment or a FeedItem. Each constructor fills the inherited
 * author fields, keeps the first attribution typed "author", and calls loadMissingImage last, so
 * the image fallback sees the final service and image URL.
 */
package flipboard.gui;

import java.util.Iterator;
import java.util.List;

import flipboard.model.Comment;
import flipboard.model.FeedItem;
import flipboard.model.Item;

final class CommentaryItem extends CommentaryAuthorBase {
    String text;
    long timestampMillis;
    final String itemId;
    List<Item> attributions;
    final boolean flagged;
    /**
     * Set only by the Comment constructor; rows built from a FeedItem leave it null.
     */
    Comment sourceComment;

    CommentaryItem(Comment comment) {
        this.service = comment.service;
        this.authorName = comment.authorDisplayName;
        this.authorUsername = comment.authorUsername;
        this.authorImageUrl = comment.authorImage != null ? comment.authorImage.getDefaultUrl() : null;
        this.text = comment.text;
        // Converts the seconds value into milliseconds, e.g. 1500 becomes 1500000; the 1000L
        // literal keeps the product in long arithmetic.
        this.timestampMillis = 1000L * comment.dateCreated;
        this.itemId = comment.id;
        this.sourceComment = comment;
        this.attributions = comment.sectionLinks;
        Iterator it;
        if (this.attributions != null) {
            it = this.attributions.iterator();
            while (it.hasNext()) {
                Item attr = (Item) it.next();
                if (attr.type.equals("author")) {
                    this.authorAttribution = attr;
                    break;
                }
            }
        }
        this.flagged = comment.flagged;
        loadMissingImage();
    }

    /**
     * Fills the same fields from feed-item data: name from sourceType, text from rawDate, id from
     * title. Flagged is always false here.
     */
    CommentaryItem(FeedItem feedItem) {
        this.service = feedItem.serviceId;
        this.authorName = feedItem.sourceType;
        this.authorUsername = feedItem.authorId;
        this.authorImageUrl = feedItem.imageInfo != null ? feedItem.imageInfo.getDefaultUrl() : null;
        this.text = feedItem.rawDate;
        this.timestampMillis = 1000L * feedItem.timestamp;
        this.itemId = feedItem.title;
        this.attributions = feedItem.attributions;
        Iterator it;
        if (this.attributions != null) {
            it = this.attributions.iterator();
            while (it.hasNext()) {
                Item attr = (Item) it.next();
                if (attr.type.equals("author")) {
                    this.authorAttribution = attr;
                    break;
                }
            }
        }
        this.flagged = false;
        loadMissingImage();
    }
}
