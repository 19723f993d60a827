package flipboard.model;

/**
 * Brick placement fields: row, column and span, plus three flags.
 */
public final class Brick extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public int height;
    public boolean showAddButton;
    public boolean showAuthor;
    public boolean showTitle;
    public int width;
    public String imageURL;
    public int perRow;
    public String id;
    public int row;
    public int column;
    public int span;
    public boolean isLocked;
    public boolean isHidden;
    public boolean isRequired;
}
