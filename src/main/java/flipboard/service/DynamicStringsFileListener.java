/*
 * Replaces the manager's localeStrings map with each parsed copy of dynamicStrings.json; download
 * errors and warnings are logged and leave the map as it was.
 */
package flipboard.service;

import flipboard.json.ConfigParser;

import java.io.IOException;

/**
 * Loads dynamicStrings.json as the strings localizeString looks up.
 */
final class DynamicStringsFileListener implements WatchedFileListener {
    final FlipboardManager manager;

    DynamicStringsFileListener(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onContent(String url, byte[] contents, boolean cached) throws IOException {
        // The whole map is replaced rather than merged, so keys missing from the new copy are
        // gone; a parse failure throws before the assignment.
        manager.localeStrings = new ConfigParser(contents).readMap();
    }

    @Override
    public final void onError(String error) {
        FlipboardManager.serviceLog.warn("dynamicStrings.json failed: %s", error);
    }

    @Override
    public final void onWarning(String warning) {
        FlipboardManager.serviceLog.warn("dynamicStrings.json: %s", warning);
    }
}
