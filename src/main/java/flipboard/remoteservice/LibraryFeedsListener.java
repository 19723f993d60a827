package flipboard.remoteservice;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.service.WatchedFileListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Replaces the library feeds with the entries of each new copy of externalLibraryFeeds.json.
 */
final class LibraryFeedsListener implements WatchedFileListener {

    /**
     * Entries that are not objects are skipped. Content that is not an array throws, so the
     * copy is dropped and fetched again.
     */
    @Override
    public final void onContent(String url, byte[] contents, boolean cached) throws IOException {
        Object value = new ConfigParser(contents).readValue();
        if (!(value instanceof List)) {
            throw new IOException(LibrarySections.FILE_NAME + " is not an array");
        }
        List<JsonObject> feeds = new ArrayList<JsonObject>();
        for (Object entry : (List<?>) value) {
            if (entry instanceof JsonObject) {
                feeds.add((JsonObject) entry);
            }
        }
        LibrarySections.feeds = feeds;
        LibrarySections.onArrived();
    }

    @Override
    public final void onError(String error) {
        LibrarySections.log.warn("%s failed: %s", LibrarySections.FILE_NAME, error);
        LibrarySections.onArrived();
    }

    @Override
    public final void onWarning(String warning) {
        LibrarySections.log.warn("%s: %s", LibrarySections.FILE_NAME, warning);
    }
}
