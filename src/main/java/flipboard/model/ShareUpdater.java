/*
 * Records a share by the current user on the item's commentary, using the item's serviceId to look
 * up the account. A "share" comment is added at the front and shareCount raised only when no share
 * from that account is already present.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;

import java.util.Iterator;

public final class ShareUpdater implements Runnable {
    final FeedItem item;

    public ShareUpdater(FeedItem item) {
        this.item = item;
    }

    @Override
    public final void run() {
        item.ensureState();
        ServiceAccount sa = FlipboardManager.instance.currentUser.getAccount(item.serviceId);
        if (sa != null) {
            CommentaryItem state = item.state;
            boolean isShared = false;
            if (sa != null) {
                for (Iterator<Comment> it = state.comments.iterator(); it.hasNext(); ) {
                    Comment current = it.next();
                    if ("share".equals(current.type) && sa.matchesService(current.service, current.userId)) {
                        isShared = true;
                        break;
                    }
                }
            }
            // If a share already exists, neither the list nor shareCount changes, but listeners
            // are still notified below.
            if (!isShared) {
                Comment data = new Comment().setFrom("share", null, sa);
                state.comments.add(0, data);
                state.shareCount++;
            }
            item.notifyListeners();
        }
    }
}
