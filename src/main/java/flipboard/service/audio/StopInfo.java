/*
 * Carries one of two shapes: a feed item with its section, or a bare song's id, title and image
 * URL. The fields of the other shape are null.
 */
package flipboard.service.audio;

import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * What was playing when the service stopped, and why; sent with STOP_SERVICE.
 */
public final class StopInfo {
    public final FeedItem item;
    public final Section section;
    public final String songId;
    public final String title;
    public final String imageUrl;
    /**
     * The only field that both constructors fill from an argument.
     */
    public final String reason;

    StopInfo(FeedItem item, Section section, String reason) {
        this.item = item;
        this.section = section;
        this.songId = null;
        this.title = null;
        this.imageUrl = null;
        this.reason = reason;
    }

    StopInfo(String songId, String title, String imageUrl, String reason) {
        this.item = null;
        this.section = null;
        this.songId = songId;
        this.title = title;
        this.imageUrl = imageUrl;
        this.reason = reason;
    }
}
