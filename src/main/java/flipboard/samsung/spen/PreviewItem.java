/*
 * Snapshot of one feed item for a section preview. The title, timestamp and full image URL are
 * copied once when it is constructed.
 */
package flipboard.samsung.spen;

import flipboard.model.FeedItem;

public final class PreviewItem {
    final TOCSectionPreview preview;
    public String titleText;
    public long timestamp;
    String imageUrlFull;
    /** Either source name or source domain. */
    public String sourceName;

    public PreviewItem(TOCSectionPreview preview, FeedItem feedItem) {
        this.preview = preview;
        titleText = feedItem.getTitleText();
        timestamp = feedItem.timestamp;
        imageUrlFull = feedItem.getImageUrlFull();
        // The source label falls back in order: the primary item's source name, then this item's
        // source name, then its domain. It stays null only if all three are null.
        FeedItem primary = feedItem.getPrimaryItem();
        if (primary != null) {
            sourceName = primary.getSourceName();
        }
        if (sourceName == null) {
            sourceName = feedItem.getSourceName();
        }
        if (sourceName == null) {
            sourceName = feedItem.getDomain();
        }
    }
}
