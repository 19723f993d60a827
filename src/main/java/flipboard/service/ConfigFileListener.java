/*
 * Turns each copy of config.json into the manager's current settings and then marks the settings
 * as loaded; errors and warnings are only logged.
 */
package flipboard.service;

import flipboard.json.ConfigParser;

import java.io.IOException;

/**
 * Applies config.json (bundled or downloaded) as the current AppConfig.
 */
final class ConfigFileListener implements WatchedFileListener {
    final FlipboardManager manager;

    ConfigFileListener(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onContent(String url, byte[] contents, boolean cached) throws IOException {
        // Parsing happens before the assignment, so a parse failure throws out, keeps the previous
        // config and skips markSettingsLoaded.
        manager.currentConfig = new ConfigParser(contents).readSettings();
        FlipboardManager.markSettingsLoaded(manager);
    }

    @Override
    public final void onError(String error) {
        // The current config stays as it was.
        FlipboardManager.serviceLog.warn("config.json failed: %s", error);
    }

    @Override
    public final void onWarning(String warning) {
        FlipboardManager.serviceLog.warn("config.json: %s", warning);
    }
}
