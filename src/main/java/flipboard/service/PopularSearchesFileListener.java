/*
 * Listens to a watched file and replaces the manager's popular searches with each parsed delivery,
 * cached or fresh. Errors and warnings are only logged, which leaves the previous list in place.
 */
package flipboard.service;

import flipboard.json.ConfigParser;

import java.io.IOException;

/**
 * Loads popularSearches.json as the popular searches the search view lists before a query.
 */
final class PopularSearchesFileListener implements WatchedFileListener {
    final FlipboardManager manager;

    PopularSearchesFileListener(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onContent(String url, byte[] contents, boolean cached) throws IOException {
        // If parsing throws, the assignment never happens and the old list stays.
        manager.popularSearches = new ConfigParser(contents).readPopularSearches();
    }

    @Override
    public final void onError(String error) {
        FlipboardManager.serviceLog.warn("popularSearches.json failed: %s", error);
    }

    @Override
    public final void onWarning(String warning) {
        FlipboardManager.serviceLog.warn("popularSearches.json: %s", warning);
    }
}
