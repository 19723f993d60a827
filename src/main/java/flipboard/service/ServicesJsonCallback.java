/*
 * Watcher callback for services.json. It parses the service config into owner.accountsSection and
 * applies the accounts to the account items and to the favorites children. sectionsLoaded is set
 * true on the null-data and parse-failure paths, which is what lets the loader's wait loop finish.
 */
package flipboard.service;

import flipboard.json.ConfigParser;
import flipboard.util.FlipLog;

import java.io.IOException;

final class ServicesJsonCallback implements WatchedFileListener {
	final ContentDrawerManager owner;

	ServicesJsonCallback(ContentDrawerManager contentDrawerManager) {
		owner = contentDrawerManager;
	}

	@Override public final void onContent(String uri, byte[] data, boolean restoredFromCache) throws IOException {
		// With null data, the flag is set and the waiter woken before the failure is logged and
		// reported.
		if (data == null) {
			owner.sectionsLoaded = true;
			synchronized (owner.items) {
				owner.items.notify();
			}

			RuntimeException e = new RuntimeException("data is null for " + uri);
			FlipLog.MAIN.error(e);
			owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SERVICES, e);
		} else {
			try {
				// The flag is cleared before parsing.
				owner.sectionsLoaded = false;
				owner.accountsSection = new ConfigParser(data).readConfigServices();
				// Accounts are filtered before either update uses them.
				owner.accountsSection.accounts = FlipboardManager.filterServices(owner.accountsSection.accounts);
				ContentDrawerManager.updateAccountItems(owner, owner.accountsSection.accounts);
				// This reads favoritesSection.children, which ContentGuideLoader assigns before it
				// registers this watcher.
				ContentDrawerManager.addAccountsForAllSections(owner.favoritesSection.children, owner.accountsSection);
			} catch (IOException e) {
				FlipLog.MAIN.error("failed to parse services.json: %-E", e);
				// The flag is set and waiters woken before listeners hear of the failure and the
				// exception is rethrown.
				owner.sectionsLoaded = true;
				synchronized (owner.items) {
					owner.items.notify();
				}
				owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_PARSE_SERVICES, e);
				throw e;
			}
		}
	}

	@Override public final void onError(String message) {
		ContentDrawerManager.logger.info("fail loading services: %s", message);
		owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SERVICES, message);
	}

	@Override public final void onWarning(String warning) {
		ContentDrawerManager.logger.info("fail loading services, maintenance: %s", warning);
		owner.listeners.notifyObservers(ContentDrawerEvent.FAIL_FETCH_SERVICES, warning);
	}
}
