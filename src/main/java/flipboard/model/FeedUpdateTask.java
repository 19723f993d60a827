/*
 * Main-thread merge behind FeedSource.applyStateAt. ensureState creates an empty state first.
 * differsFrom is checked before mergeInto replaces state, so listeners hear only of real changes.
 * lastUpdated is set to the timestamp every time.
 */
package flipboard.model;

final class FeedUpdateTask implements Runnable {
	final FeedSource feed;
	final long timestamp;
	final CommentaryItem state;

	FeedUpdateTask(FeedSource feed, long timestamp, CommentaryItem state) {
		this.feed = feed;
		this.timestamp = timestamp;
		this.state = state;
	}

	public final void run() {
		this.feed.ensureState();
		this.feed.lastUpdated = this.timestamp;
		boolean shouldUpdate = this.feed.state.differsFrom(this.state);
		this.feed.state = this.feed.state.mergeInto(this.state);
		if (shouldUpdate) {
			this.feed.notifyListeners();
		}
	}
}
