/*
 * Parses apiClients.json into a map, stores its client_id on the manager and hands the whole map
 * to the callback; download errors go to the callback, warnings only to the log.
 */
package flipboard.service;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;

import java.io.IOException;

/**
 * Reads the app's API client id ("client_id") from apiClients.json and reports to the callback.
 */
final class ApiClientsFileListener implements WatchedFileListener {
    final FlipboardManager manager;
    final Callback callback;

    ApiClientsFileListener(FlipboardManager manager, Callback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onContent(String url, byte[] contents, boolean cached) throws IOException {
        // A parse failure throws before anything is stored, so the previous id stays and the
        // callback is not told here.
        JsonObject clients = new ConfigParser(contents).readMap();
        // A null map clears the id, so a later check of apiClientId finds none.
        manager.apiClientId = clients != null ? clients.getString("client_id") : null;
        callback.onResult(clients);
    }

    @Override
    public final void onError(String error) {
        callback.onError(error);
    }

    @Override
    public final void onWarning(String warning) {
        FlipboardManager.serviceLog.warn("apiClients.json: %s", warning);
    }
}
