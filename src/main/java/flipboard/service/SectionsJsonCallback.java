/*
 * Watcher callback for contentGuide.json. It parses the content guide and reorders its sections.
 * It then rebuilds the owner's items list after the fixed leading entries, under a discover-more
 * header. It sets owner.initialized and wakes the thread waiting on items, which is the
 * ContentGuideLoader. On a parse failure it also sets the flag and notifies, so that the waiter is
 * released before the exception is rethrown.
 */
package flipboard.service;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.json.ConfigParser;
import flipboard.model.CategoryItem;
import flipboard.model.ConfigContentGuide;
import flipboard.model.ContentGuideEdition;
import flipboard.model.SizedItem;
import flipboard.util.FlipLog;

import java.io.IOException;
import java.util.List;

final class SectionsJsonCallback implements WatchedFileListener {
	final ContentDrawerManager owner;

	SectionsJsonCallback(ContentDrawerManager owner) {
		this.owner = owner;
	}

	@Override public final void onContent(String uri, byte[] data, boolean restoredFromCache) throws IOException {
		try {
			// The flag is cleared first, so a waiter stays blocked until this parse finishes.
			owner.initialized = false;

			ConfigParser parser = new ConfigParser(data);
			ConfigContentGuide configContentGuide = parser.readConfigContentGuide();
			if (configContentGuide != null && configContentGuide.sections != null) {
				List<CategoryItem> sections = configContentGuide.sections;
				FlipboardManager.instance.setActiveEdition(configContentGuide.editions);

				for (int i = 0; i < sections.size(); i++) {
					CategoryItem categoryItem = sections.get(i);
					// The "new" group moves to index 0 only when there is more than one edition.
					// Removing it at i and inserting at 0 brings the element after it back to
					// index i+1, so the loop continues with the next unvisited section.
					if (categoryItem.groupid != null && categoryItem.groupid.equals("new") && configContentGuide.editions.size() > 1) {
						// move the "new" category to the top and give it an edition entry
						sections.remove(i);
						ContentGuideEdition section = new ContentGuideEdition();
						categoryItem.getChildren().add(section);
						sections.add(0, categoryItem);

					} else if (categoryItem.groupid != null && categoryItem.groupid.equals("simplifiedui")) {
						// i-- makes the loop examine the element that slid into slot i.
						sections.remove(i);
						i--;
					}
				}

				synchronized (owner.items) {
					// The fixed head is 5 entries when the notifications section is present,
					// otherwise 4. For example, with 7 items and notifications present, indices 6
					// and 5 are removed, leaving 5.
					int discoverMoreInsertPosition = owner.items.contains(owner.notificationsSection) ? 5 : 4;
					if (owner.items.size() < discoverMoreInsertPosition) {
						discoverMoreInsertPosition = owner.items.size();
					}

					if (owner.items.size() > discoverMoreInsertPosition) {
						for (int i = owner.items.size() - 1; i >= discoverMoreInsertPosition; i--) {
							owner.items.remove(i);
						}
					}

					// After truncation, size is at most the position, so this only matters when
					// items were shorter.
					discoverMoreInsertPosition = Math.min(owner.items.size(), discoverMoreInsertPosition);

					final String discoverMoreTitle = owner.context.getResources().getString(R.string.content_guide_discover_more_master_section_title);
					// If an item in the kept head already carries the discover-more title, the
					// header is inserted at that index instead of after the head.
					for (int i = 0; i < discoverMoreInsertPosition; i++) {
						if (discoverMoreTitle.equalsIgnoreCase(owner.items.get(i).getItemId())) {
							discoverMoreInsertPosition = i;
							break;
						}
					}

					// Header then sections. With position 5, the header lands at index 5 and the
					// sections start at index 6.
					owner.items.add(discoverMoreInsertPosition, new SizedItem(discoverMoreTitle, null));
					owner.items.addAll(discoverMoreInsertPosition + 1, sections);

					// prepareItems may return another list, and the later observers use owner.items
					// as it is after this assignment; the notify goes to the list locked above.
					Object lockedItems = owner.items;
					owner.items = ContentDrawerManager.processItems(owner.items);
					owner.initialized = true;
					lockedItems.notify();
					// Tablets get SECTIONS_INVALIDATED and other devices get TOPLEVEL_INVALIDATED.
					ContentDrawerEvent event = FlipboardApplication.instance.isTablet ? ContentDrawerEvent.SECTIONS_INVALIDATED : ContentDrawerEvent.TOPLEVEL_INVALIDATED;
					owner.listeners.notifyObservers(event, owner.items);
				}
			} else {
				FlipLog.MAIN.error("Failed to load valid content guide, it or its sections is null");
			}
		} catch (IOException e) {
			FlipLog.MAIN.error("failed to parse sections.json: %-E", e);
			owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SECTIONS, e);
			// initialized is set true even on failure, so the waiting loader stops waiting. The
			// exception is still rethrown to the watcher.
			owner.initialized = true;
			synchronized (owner.items) {
				owner.items.notify();
			}
			throw e;
		}
	}

	/**
	 * A fetch error or warning only notifies listeners; neither changes initialized or notifies
	 * the waiting thread.
	 */
	@Override public final void onError(String message) {
		ContentDrawerManager.logger.info("fail loading sections.json: %s", message);
		owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SECTIONS, message);
	}

	@Override public final void onWarning(String warning) {
		ContentDrawerManager.logger.info("fail loading sections.json, maintenance: %s", warning);
		owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SECTIONS, warning);
	}
}
