package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

import flipboard.model.FeedItem;
import flipboard.util.FlipLog;
import flipboard.util.StringUtils;

final class ItemReader extends ResponseParser<FeedItem> {
	final FlapClient api;

	@Override
	protected final Object parse() throws IOException {
		FeedItem item = parser.readFeedItem();
		prepareItem(item);
		return item;
	}

	ItemReader(FlapClient api, InputStream in) {
		super(in);
		this.api = api;
	}

    /**
     * Fixes up items from server, recursing into groups and folders.
     * @param item item to prepare
     */
    private void prepareItem(FeedItem item) {
        if (item == null)
            return;
        if (item.albumItems != null && (item.isGroup() || item.isFolder()))
            for (FeedItem subitem : item.albumItems)
                prepareItem(subitem);
        else {
            // Some items have non-null but empty text. We want either proper
            // text, or null, so fix this up here...
            if (item.excerpt != null && item.excerpt.length() == 0) {
                FlipLog.MAIN.warn("No text, but excerptText is not null");
                item.excerpt = null;
            }
            item.getFormattedDate();
            item.getExcerpt();
            if (item.sourceIconUrl != null) {
                item.attributionText = StringUtils.jsonEscape(item.sourceIconUrl);
                item.sourceIconUrl = null;
            }
            item.excerpt = null;
        }
    }

}
