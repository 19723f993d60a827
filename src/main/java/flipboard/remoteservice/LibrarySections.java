package flipboard.remoteservice;

import flipboard.io.NetworkStatus;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The feeds the app offers to partner apps through its data library, one per category, locale
 * and content type. They come from the static file externalLibraryFeeds.json, an array of
 * objects: {"category": "news", "locale": "en_US", "contentType": "post", "remoteid": ...,
 * "title": ..., "service": ..., "imageURL": ...}. The file is watched from the first lookup on;
 * a local copy is read during that lookup, otherwise that lookup waits for the download.
 */
public final class LibrarySections {
    static final FlipLog log = FlipLog.getLogger("library");
    static final String FILE_NAME = "externalLibraryFeeds.json";

    static volatile List<JsonObject> feeds = Collections.emptyList();
    private static boolean watching;
    /** Set once the first copy is read, or its reading failed. */
    private static boolean arrived;

    private LibrarySections() {
    }

    /**
     * The remote id of the library feed for the category (compared without case), locale and
     * content type; null when there is none.
     */
    public static String getSectionId(String category, Locale locale, ContentType contentType) {
        watch();
        for (JsonObject feed : feeds) {
            if (category.equalsIgnoreCase(feed.getString("category"))
                    && locale.toString().equals(feed.getString("locale"))
                    && contentType.name().equals(feed.getString("contentType"))) {
                return feed.getString("remoteid");
            }
        }
        return null;
    }

    /**
     * The entry of the library feed with the remote id, or null.
     */
    static JsonObject getFeed(String sectionId) {
        watch();
        for (JsonObject feed : feeds) {
            if (sectionId.equals(feed.getString("remoteid"))) {
                return feed;
            }
        }
        return null;
    }

    private static synchronized void watch() {
        if (!watching) {
            watching = true;
            FlipboardManager.instance.watchFile(FILE_NAME, new LibraryFeedsListener());
            // With no copy kept yet (the first start, e.g. by a library link) the download is
            // waited for, at most 20 s as for any watched file.
            long stopTime = System.currentTimeMillis() + 20000L;
            for (long now = System.currentTimeMillis(); !arrived && now < stopTime && NetworkStatus.instance.isConnected();
                    now = System.currentTimeMillis()) {
                try {
                    LibrarySections.class.wait(stopTime - now);
                } catch (InterruptedException e) {
                    log.warn(e);
                    return;
                }
            }
        }
    }

    /**
     * Wakes the first lookup once the file has been read (or could not be).
     */
    static synchronized void onArrived() {
        arrived = true;
        LibrarySections.class.notifyAll();
    }
}
