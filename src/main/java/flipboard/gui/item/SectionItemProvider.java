/*
 * Contract for anything that can hand back the feed item it currently shows.
 */
package flipboard.gui.item;

import flipboard.model.FeedItem;

public interface SectionItemProvider {
    public abstract FeedItem getItem();
}
