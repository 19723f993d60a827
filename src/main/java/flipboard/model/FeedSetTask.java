/*
 * Main-thread step behind FeedSource.applyState: replaces the feed's state outright, then always
 * notifies its listeners.
 */
package flipboard.model;

final class FeedSetTask implements Runnable {
	final FeedSource feed;
	final CommentaryItem state;

	FeedSetTask(FeedSource feed, CommentaryItem state) {
		this.feed = feed;
		this.state = state;
	}

	public final void run() {
		this.feed.state = this.state;
		this.feed.notifyListeners();
	}
}
