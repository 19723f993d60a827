/*
 * Parses each copy of hints.json and loads the hints into the manager's hint manager; download
 * errors and warnings are only logged.
 */
package flipboard.service;

import flipboard.json.ConfigParser;

import java.io.IOException;

/**
 * Hands hints.json to the hint manager.
 */
final class HintsFileListener implements WatchedFileListener {
    final FlipboardManager manager;

    HintsFileListener(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onContent(String url, byte[] contents, boolean cached) throws IOException {
        // Parsing runs before loadHints, so malformed content throws out of onContent and the hint
        // manager is not called.
        manager.hintManager.loadHints(new ConfigParser(contents).readHints());
    }

    @Override
    public final void onError(String error) {
        FlipboardManager.serviceLog.warn("hints.json failed: %s", error);
    }

    @Override
    public final void onWarning(String warning) {
        FlipboardManager.serviceLog.warn("hints.json: %s", warning);
    }
}
