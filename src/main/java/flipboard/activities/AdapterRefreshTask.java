/*
 * Runnable that stores a next-page URL on the owner's listener, passes it the item list through
 * setItems and then asks it to redraw.
 */
package flipboard.activities;

import java.util.List;

final class AdapterRefreshTask implements Runnable {
	final List items;
	final String url;
	final SubsectionCallback owner;

	AdapterRefreshTask(SubsectionCallback owner, String url, List items) {
		this.owner = owner;
		this.url = url;
		this.items = items;
	}

	@Override
	public final void run() {
		this.owner.listener.nextPageUrl = this.url;
		this.owner.listener.setItems(this.items);
		this.owner.listener.notifyDataSetChanged();
	}
}
