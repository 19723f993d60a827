package flipboard.model;

/**
 * Ad region at x, y with width and height, plus the click value (label) and the click url (link).
 */
public final class AdHotSpot extends BaseModel {
    public String id;
    public int height;
    public int width;
    public int x;
    public int y;
    public String label;
    public String link;
}
