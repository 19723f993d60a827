package flipboard.model;

import java.util.List;

/**
 * Result metadata carrying a list of feed items.
 */
public final class AlsoFlippedResult extends Metadata2 {
    public List<FeedItem2> items;
}
