/*
 * A ConfigBrick that reports itself as a snapshot and keeps a parent brick.
 */
package flipboard.model;

public final class PageSnapshot extends ConfigBrick {
    public ConfigBrick parent;

    @Override
    public final boolean isSnapshot() {
        return true;
    }

    /**
     * Copies eight fields by reference and leaves parent untouched; source must not be null.
     */
    public final void copyFrom(ConfigBrick source) {
        this.id = source.id;
        this.title = source.title;
        this.imageUrl = source.imageUrl;
        this.url = source.url;
        this.type = source.type;
        this.style = source.style;
        this.width = source.width;
        this.height = source.height;
    }
}
