package flipboard.service;

import java.io.IOException;

import flipboard.model.FeedItem2;

public final class ItemException extends IOException {
	public final FeedItem2 item;

    public ItemException(FeedItem2 item) {
        super(item.toString());
        assert item != null;
		this.item = item;
	}
}
