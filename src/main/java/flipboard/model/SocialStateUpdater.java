/*
 * Merges fresher commentary into the item, records when it was fetched, and notifies listeners
 * only if the content changed.
 */
package flipboard.model;

final class SocialStateUpdater implements Runnable {
    final long timestamp;

    final FeedItem item;

    final CommentaryItem state;

    SocialStateUpdater(FeedItem item, long timestamp, CommentaryItem state) {
        this.item = item;
        this.timestamp = timestamp;
        this.state = state;
    }

    @Override
    public final void run() {
        item.ensureState();
        item.lastUpdated = timestamp;
        // Compared before the merge reassigns item.state, so the check is made against the old
        // state.
        boolean changed = item.state.differsFrom(state);
        item.state = item.state.mergeInto(state);
        if (changed) {
            item.notifyListeners();
        }
    }
}
