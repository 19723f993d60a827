package flipboard.model;

/**
 * Brick placement fields: row, column and span, plus three flags.
 */
public final class Brick extends BaseModel {
    public String id;
    public int row;
    public int column;
    public int span;
    public boolean isLocked;
    public boolean isHidden;
    public boolean isRequired;
}
