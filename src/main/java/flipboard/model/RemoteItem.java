/*
 * Base for feed items whose title, description, service, pin state and priority come from their
 * own server fields instead of the fixed defaults of BaseFeedItem.
 */
package flipboard.model;

public abstract class RemoteItem extends BaseFeedItem {
    public String titleOverride;
    public Object payload;
    public int priority;
    public boolean pinned;
    public boolean hidden;
    public String description;
    public String label;
    public boolean flagged;
    public String link;
    public String summary;
    public boolean enabled;
    public String feedId;
    public String unreadRemoteId;
    public String subtype;
    public String imageUrl;
    public boolean isPrivate;
    public boolean featured;
    public Object comments;
    public String service;

    /**
     * titleOverride wins; otherwise the BaseFeedItem title, which may be null.
     */
    @Override
    public final String getTitle() {
        return this.titleOverride == null ? super.getTitle() : this.titleOverride;
    }

    /**
     * A null description falls back to BaseFeedItem, which returns null.
     */
    @Override
    public final String getDescription() {
        return this.description == null ? super.getDescription() : this.description;
    }

    /**
     * Returns label; the service field is not read here.
     */
    @Override
    public final String getService() {
        return this.label;
    }

    @Override
    public final boolean isPinned() {
        return this.pinned;
    }

    @Override
    public final int getPriority() {
        return this.priority;
    }
}
