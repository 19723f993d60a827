package flipboard.model;

/**
 * Base brick; both flags are false here, and PairedItem overrides isFullWidth.
 */
public class ConfigBrick extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public int height;
    public String imageUrl;
    public String title;
    public String url;
    public String type;
    public String style;
    public int width;
    public int perRow;
    public boolean showTitle;
    public boolean showAuthor;
    public boolean showAddButton;
    public ConfigSection section;
    public String id;
    public int row;
    public int column;
    public int span;
    public boolean isLocked;
    public boolean isHidden;
    public boolean isRequired;

    public boolean isPaired() {
        return false;
    }

    public boolean isSectionBreak() {
        return false;
    }

    /**
     * A single page snapshot rather than a brick of its own.
     */
    public boolean isSnapshot() {
        return false;
    }
}
