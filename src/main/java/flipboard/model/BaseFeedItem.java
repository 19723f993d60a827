package flipboard.model;

import java.util.List;

/**
 * Supplies defaults for ContentDrawerListItem; children and dirty are transient and are not written by Java
 * serialization.
 */
public abstract class BaseFeedItem extends BaseModel implements ContentDrawerListItem {
    public String itemId;
    public String subtitle;
    public String title;
    public transient boolean dirty;
    public boolean locked;
    public transient List<ContentDrawerListItem> children;

    public transient boolean loaded = false;

    /**
     * The name the app gave the item as its itemId; items from the server's JSON have only a title.
     */
    @Override
    public String getDisplayName() {
        return itemId != null ? itemId : title;
    }

    /**
     * A null argument clears itemId, so getDisplayName falls back to the title.
     */
    @Override
    public final void setItemId(String value) {
        this.itemId = value;
    }

    @Override
    public String getTitle() {
        return this.title == null ? null : this.title;
    }

    @Override
    public final String getItemId() {
        return this.itemId == null ? null : this.itemId;
    }

    @Override
    public final String getSubtitle() {
        return this.subtitle == null ? null : this.subtitle;
    }

    @Override
    public final boolean isLocked() {
        return locked;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isPromoted() {
        return false;
    }

    @Override
    public boolean isSponsored() {
        return false;
    }

    @Override
    public final boolean isDirty() {
        return this.dirty;
    }

    @Override
    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Base returns null, so hasChildren is false unless a subclass overrides getChildren.
     */
    @Override
    public List<ContentDrawerListItem> getChildren() {
        return null;
    }

    /**
     * Deliberately does nothing here; subclasses that keep children must override it to store the
     * list.
     */
    @Override
    public void setChildren(List<ContentDrawerListItem> children) {
    }

    @Override
    public boolean hasChildren() {
        return this.getChildren() != null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getService() {
        return null;
    }

    @Override
    public boolean isPinned() {
        return false;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
