/*
 * Fills a ContentDrawerManager on a background thread. It rebuilds the favorites section and
 * registers file watchers for contentGuide.json and services.json. It then blocks on the items
 * list until the callbacks have set both initialized and sectionsLoaded. After that it notifies
 * listeners that the top level changed.
 */
package flipboard.service;

import flipboard.app.R;
import flipboard.model.CategoryItem;

/** Loads the content guide and services config, then notifies listeners once both are done. */
final class ContentGuideLoader extends Thread {
	final ContentDrawerManager owner;

	ContentGuideLoader(ContentDrawerManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		ContentDrawerManager manager = owner;
		// Drops the previous favorites entry at index 1 so a rerun does not leave two favorites sections.
		if (manager.items.size() > 1 && manager.favoritesSection != null && manager.items.get(1) == manager.favoritesSection) {
			manager.items.remove(1);
		}

		manager.favoritesSection = new CategoryItem();
		manager.favoritesSection.groupid = "_favorites_";
		manager.favoritesSection.itemId = String.valueOf(manager.context.getString(R.string.add_more_category_your_flipboard));
		manager.favoritesSection.title = "content_guide_flipboard";
		manager.favoritesSection.children = manager.buildFavoriteItems();
		// With the Feed_First start page, the favorites section is still built but kept out of
		// items.
		if (FlipboardManager.instance.getLaunchDestination() != StartPage.Feed_First) {
			manager.items.add(1, manager.favoritesSection);
		}

		// Each watcher is registered only while its flag is false, so a rerun after both loads
		// skips both.
		if (!manager.initialized) {
			FlipboardManager.instance.watchFile("contentGuide.json", new SectionsJsonCallback(manager));
		}

		if (!manager.sectionsLoaded) {
			FlipboardManager.instance.watchFile("services.json", new ServicesJsonCallback(manager));
		}

		synchronized (owner.items) {
			// The loop rechecks both flags after every wakeup, since each callback calls notify
			// separately. A failure path sets its flag to true as well, so a failed load still
			// ends the wait.
			while (!owner.initialized || !owner.sectionsLoaded) {
				try {
					owner.items.wait();
				} catch (InterruptedException e) {
					// An interrupt is only printed, and the loop keeps waiting.
					e.printStackTrace();
				}
			}
			if (owner.items != null) {
				owner.listeners.notifyObservers(ContentDrawerEvent.TOPLEVEL_INVALIDATED, owner.items);
			}
		}
	}
}
