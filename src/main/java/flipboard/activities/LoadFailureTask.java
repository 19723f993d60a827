/*
 * Main-thread handler for a failed subsection page load: it removes the loading row if present and
 * restores the page URL so the next scroll to the end requests it again.
 */
package flipboard.activities;

final class LoadFailureTask implements Runnable {
	final SubsectionLoadCallback parent;

	LoadFailureTask(SubsectionLoadCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (this.parent.adapter.loadingItem != null) {
			this.parent.adapter.items.remove(this.parent.adapter.loadingItem);
			this.parent.adapter.notifyDataSetChanged();
		}

		this.parent.adapter.nextPageUrl = this.parent.pageUrl;
	}
}
