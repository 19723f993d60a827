package flipboard.service;

import flipboard.json.ConfigParser;
import flipboard.model.AccountGroup;
import flipboard.model.SocialAccount;

import java.io.IOException;

/**
 * Fills the manager's service map from services.json, keyed by service id.
 */
final class ServicesFileListener implements WatchedFileListener {
    final FlipboardManager manager;

    ServicesFileListener(FlipboardManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onContent(String url, byte[] contents, boolean cached) throws IOException {
        AccountGroup group = new ConfigParser(contents).readConfigServices();
        if (group != null && group.accounts != null) {
            for (SocialAccount service : FlipboardManager.filterServices(group.accounts)) {
                if (service.name != null) {
                    manager.serviceMap.put(service.name, service);
                }
            }
        }
    }

    @Override
    public final void onError(String error) {
        FlipboardManager.serviceLog.warn("services.json failed: %s", error);
    }

    @Override
    public final void onWarning(String warning) {
        FlipboardManager.serviceLog.warn("services.json: %s", warning);
    }
}
