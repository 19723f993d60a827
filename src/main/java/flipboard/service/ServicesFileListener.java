/*
 * Parses services.json into an AccountGroup and registers each service that passes
 * FlipboardManager.filterServices in the manager's serviceMap under its name. Regular accounts are
 * added first, then pinned accounts, which also replace the readLaterServices list. Errors and
 * warnings are only logged.
 */
package flipboard.service;

import flipboard.json.ConfigParser;
import flipboard.model.AccountGroup;
import flipboard.model.SocialAccount;

import java.io.IOException;
import java.util.List;

/**
 * Fills the manager's service map (keyed by service id) and its read-later services from services.json.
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
                    // Entries without a name are skipped. A later put with the same name replaces
                    // the earlier one, so a pinned account overrides a regular account of that
                    // name.
                    manager.serviceMap.put(service.name, service);
                }
            }
        }
        // The read-later services are configs of their own too, listed apart for the read-later screen.
        if (group != null && group.pinnedAccounts != null) {
            List<SocialAccount> readLater = FlipboardManager.filterServices(group.pinnedAccounts);
            for (SocialAccount service : readLater) {
                if (service.name != null) {
                    manager.serviceMap.put(service.name, service);
                }
            }
            // The list is replaced only when the file has pinned accounts; otherwise the previous
            // readLaterServices stays.
            manager.readLaterServices = readLater;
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
