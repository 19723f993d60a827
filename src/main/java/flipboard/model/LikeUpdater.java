/*
 * Adds or removes the current user's like on the item's commentary so it matches the requested
 * value, then refreshes the item's liked flag. A like is added as a "like" comment at the front
 * with likeCount raised by one; removal drops a matching comment and lowers the count. Nothing
 * happens when the user has no account for the item's service.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;

import java.util.Iterator;

final class LikeUpdater implements Runnable {
    final FeedItem item;

    final boolean liked;

    LikeUpdater(FeedItem item, boolean liked) {
        this.item = item;
        this.liked = liked;
    }

    @Override
    public final void run() {
        // Captured before any change so that listeners are notified only when the liked flag
        // really flips.
        boolean oldValue = item.liked;
        item.ensureState();
        ServiceAccount sa = FlipboardManager.instance.currentUser.getAccount(item.getServiceName());
        if (sa != null) {
            CommentaryItem state = item.state;
            if (liked != state.hasLikeFrom(sa)) {
                if (liked) {
                    Comment data = new Comment().setFrom("like", null, sa);
                    state.comments.add(0, data);
                    state.likeCount++;
                } else {
                    for (Iterator<Comment> iterator = state.comments.iterator(); iterator.hasNext(); ) {
                        Comment comment = iterator.next();
                        if ("like".equals(comment.type)
                                && sa.matchesService(comment.service, comment.userId)) {
                            iterator.remove();
                            state.likeCount--;
                            // Stops after the first match, so at most one like is removed and
                            // likeCount drops by at most one.
                            break;
                        }
                    }
                }
            }

            // Read back from the state rather than set from the requested value, so the flag
            // reflects what the comments actually hold.
            item.liked = item.state.hasLikeFrom(sa);
            if (oldValue != item.liked) {
                item.notifyListeners();
            }
        }
    }
}
