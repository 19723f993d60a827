package flipboard.model;

import java.util.List;

/**
 * Result metadata carrying a list of feed items.
 */
public final class AlsoFlippedResult extends FlapResult {
    // Set by ConfigParser from the "results" the server sends.
    public List<FeedItem> items;
}
