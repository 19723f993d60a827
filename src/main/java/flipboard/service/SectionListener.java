package flipboard.service;

import flipboard.model.FeedItem;

/**
 * Receives the updateFeed stream of one section: the begin meta item, the items, the end meta
 * item, or the failure of the read.
 */
interface SectionListener {
    void onBeginUpdate(FeedItem meta, boolean isMore);

    void onItemAdded(FeedItem item, boolean abbreviated);

    void onEndUpdate(FeedItem meta);

    void onUpdateException(Exception e);
}
