package flipboard.model;

import java.util.List;

/**
 * Ad region at x, y with width and height, plus label and link.
 */
public final class AdHotSpot extends BaseModel {
    public String id;
    public int height;
    public int width;
    public int x;
    public int y;
    public String label;
    public String link;
    public List<String> clickTracking;
}
