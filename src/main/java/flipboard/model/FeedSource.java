/*
 * Holds one feed section's display and paging data as public fields, and hands commentary state
 * over to the main thread. applyState and applyStateAt never touch state directly. Each wraps the
 * item in a Runnable posted to the main thread, where FeedSetTask replaces state or FeedUpdateTask
 * merges into it. The ObservableModel listeners are then notified there.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;

public final class FeedSource extends ObservableModel {
    public String key;
    public String slug;
    public String feedType;
    public String title;
    public String description;
    public String summary;
    public String footer;
    public String category;
    public String imageUrl;
    public String url;
    public String source;
    public String iconUrl;
    public String label;
    public Picture thumbnail;
    public Picture banner;
    public String logoUrl;
    public String remoteidToShare;
    public boolean isPrivate;
    public boolean hasMore;
    public boolean saved;
    public boolean subscribed;
    public boolean locked;
    public String author;
    public boolean allowComments;
    public Picture picture;
    public String shareUrl;
    public String backgroundUrl;
    public Author settings;
    /**
     * Paging, source and topic details of the section the server sent in a feed's begin meta
     * item; SectionUpdateObserver copies them into the section.
     */
    public String pageKey;
    public String nextPageKey;
    public String sourceDomain;
    public String link;
    public Object flags;
    public String heading;
    public String sortMode;
    public String refreshMode;
    public String topicId;
    public String topicName;
    public SectionInfo sectionInfo;

    /**
     * The section's author, as the "author" key gave it.
     */
    public final Author getSettings() {
        return settings;
    }

    /**
     * Null when there is no picture; otherwise the large, medium or original url, whichever is set
     * first.
     */
    public final String getPictureUrl() {
        return this.picture != null ? this.picture.getBestUrl() : null;
    }

    /**
     * A null item is ignored. The timestamp becomes lastUpdated when the merge runs, whether or
     * not anything changed.
     */
    public final void applyStateAt(final CommentaryItem commentaryItem, final long timestamp) {
        if (commentaryItem != null) {
            FlipboardManager.instance.postToMainThread(new FeedUpdateTask(this, timestamp, commentaryItem));
        }
    }

    /**
     * A null item is ignored and nothing is posted.
     */
    public final void applyState(final CommentaryItem commentaryItem) {
        if (commentaryItem != null) {
            FlipboardManager.instance.postToMainThread(new FeedSetTask(this, commentaryItem));
        }
    }
}
