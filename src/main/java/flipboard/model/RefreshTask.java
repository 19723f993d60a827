/*
 * Runnable that asks the callback's loader to refresh, passing null.
 */
package flipboard.model;

final class RefreshTask implements Runnable {
	final FeedItemCallback owner;

	RefreshTask(FeedItemCallback task) {
		this.owner = task;
	}

	public final void run() {
		owner.loader.refresh(null);
	}
}
