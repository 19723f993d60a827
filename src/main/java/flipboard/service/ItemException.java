/*
 * An IOException that carries the FeedItem at fault and uses the item's toString as its message.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.model.FeedItem;

public final class ItemException extends IOException {
	public final FeedItem item;

    public ItemException(FeedItem item) {
        super(item.toString());
        assert item != null;
		this.item = item;
	}
}
