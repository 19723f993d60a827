/*
 * Contract for views that take a feed item together with its section and hand that item back on
 * request.
 */
package flipboard.gui.item;

import flipboard.model.FeedItem;
import flipboard.service.Section;

public interface ItemBinder {
    public abstract void bindItem(Section section, FeedItem item);
    public abstract FeedItem getItem();
}
