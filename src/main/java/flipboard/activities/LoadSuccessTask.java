/*
 * Main-thread handler for a loaded subsection page: it appends the page's items, removes the
 * loading row and stores result.title as the adapter's next page URL, where null stops further
 * paging.
 */
package flipboard.activities;

import flipboard.model.FolderList;

final class LoadSuccessTask implements Runnable {
	final SubsectionLoadCallback parent;
	final FolderList result;

	LoadSuccessTask(SubsectionLoadCallback parent, FolderList result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void run() {
		if (this.result.getItems() != null) {
			this.parent.adapter.setItems(this.result.getItems());
			if (this.parent.adapter.loadingItem != null) {
				this.parent.adapter.items.remove(this.parent.adapter.loadingItem);
				this.parent.adapter.notifyDataSetChanged();
			}
		}

		this.parent.adapter.nextPageUrl = this.result.title;
	}
}
