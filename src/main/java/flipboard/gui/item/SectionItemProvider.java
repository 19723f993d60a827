package flipboard.gui.item;

import flipboard.model.FeedItem2;

/**
 * Exposes the feed item a view shows, without the binding part of ItemBinder.
 */
public interface SectionItemProvider {
    public abstract FeedItem2 getItem();
}
