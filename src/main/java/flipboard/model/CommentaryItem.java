package flipboard.model;

import flipboard.service.ServiceAccount;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class CommentaryItem extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public List<FeedItem> inReplyToChain;
    public int itemCount;
    public String likesPageKey;
    public int subscribersCountL;
    public int subscribersCount;
    public int shareCount;
    public int sharedWithCount;
    public int allItemsFlipCount;
    public int allItemsLikeCount;
    public int allItemsCommentCount;
    public int allItemsShareCount;
    public int allItemsViewCount;
    public int contributorCount;
    public String commentsPageKey;
    public int genericCount;
    public long ttl;
    public List<String> metrics;
    public String id;
    public String url;
    public String kind;
    public int likeCount;
    public int repostCount;
    public int commentCount;
    public int views;
    public int rank;
    public int level;
    public int priority;
    public int weight;
    public int maxHeight;
    public int maxWidth;
    public int minHeight;
    public int minWidth;
    public int x;
    public int y;
    public long timestamp;

    public List<String> tags;
    public List<FeedItem> items;
    public List<Comment> comments;

    /**
     * Starts with empty comment and item lists. mergeInto and hasLikeFrom iterate comments, so
     * they need it non-null.
     */
    public static CommentaryItem create() {
        CommentaryItem result = new CommentaryItem();
        result.comments = new ArrayList<Comment>();
        result.items = new ArrayList<FeedItem>();
        return result;
    }

    /**
     * Adds this item's comments to serverItem, skipping any already there:
     * a like by its author, any other comment by its JSON text.
     * Duplicates within this list are added once. serverItem is modified and returned.
     */
    public final CommentaryItem mergeInto(CommentaryItem serverItem) {
        Set<String> set = new HashSet<String>(serverItem.comments.size());
        for (Comment current : serverItem.comments) {
            set.add(key(current));
        }
        for (Comment current : this.comments) {
            String currentString = key(current);
            if (set.add(currentString)) {
                serverItem.comments.add(current);
            }
        }
        return serverItem;
    }

    /** A like made here and the server's copy of it differ in their text, not in their author. */
    private static String key(Comment comment) {
        return "like".equals(comment.type) ? "like " + comment.service + ":" + comment.userId : comment.toString();
    }

    /**
     * This state as one account's service sees it: the same counts and items, with only the
     * comments and likes made through that service.
     */
    public final CommentaryItem forAccount(ServiceAccount account) {
        CommentaryItem result = create();
        result.id = id;
        result.likeCount = likeCount;
        result.repostCount = repostCount;
        result.commentCount = commentCount;
        result.shareCount = shareCount;
        result.metrics = metrics;
        result.commentsPageKey = commentsPageKey;
        result.likesPageKey = likesPageKey;
        if (items != null) {
            result.items.addAll(items);
        }
        if (comments != null) {
            for (Comment c : comments) {
                if (account.info.service != null && account.info.service.equals(c.service)) {
                    result.comments.add(c);
                }
            }
        }
        return result;
    }

    /**
     * True only for a "like" comment matching the account's service and user. A null account gives
     * false.
     */
    public final boolean hasLikeFrom(ServiceAccount account) {
        if (account != null) {
            for (Comment c : this.comments) {
                if ("like".equals(c.type) && account.matchesService(c.service, c.userId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * tags is compared by reference, so equal but separate lists count as different.
     */
    public final boolean differsFrom(CommentaryItem target) {
        return this.likeCount != target.likeCount
                || this.repostCount != target.repostCount
                || this.commentCount != target.commentCount
                || this.rank != target.rank
                || this.tags != target.tags;
    }
}
