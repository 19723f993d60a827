/*
 * Replaces the item's commentary state with the given one, recomputes the liked flag for the
 * current user's account, and always notifies listeners.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;

final class SocialStateSetter implements Runnable {
    final FeedItem item;

    final CommentaryItem state;

    SocialStateSetter(FeedItem item, CommentaryItem state) {
        this.item = item;
        this.state = state;
    }

    @Override
    public final void run() {
        item.state = state;
        ServiceAccount fs = FlipboardManager.instance.currentUser.getAccount(item.getServiceName());
        item.liked = state.hasLikeFrom(fs);
        item.notifyListeners();
    }
}
