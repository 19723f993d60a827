/*
 * Display settings for a metering element, mostly colour strings, pictures and flags from the
 * server. parseColor turns one colour string into an Android colour int.
 */
package flipboard.model;

import android.graphics.Color;

import flipboard.util.FlipLog;

public final class Metering extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public boolean showImages;
    public String style;
    public String titleColor;
    public Picture logoImage;
    public String highlightedColor;
    public String dividerColor;
    public boolean alwaysShowMore;
    public String backgroundColor;
    public String type;
    public int pageIndex;
    public boolean isVisible;
    public boolean isCompact;

    public String name;
    public String accentColor;
    public String label;
    public String textColor;
    public String caption;
    public String imageUrl;

    public Picture image;
    /**
     * For sidebar meterings: whether the group's items are still unread.
     */
    public boolean unread;

    /**
     * Puts "#" in front of the string, so callers pass hex without it; for example "ff0000" parses
     * as opaque red. A string that Color.parseColor rejects is logged and yields -16777216, which
     * is opaque black (0xFF000000). A null string becomes "#null" and falls back to black the same
     * way.
     */
    public static int parseColor(String colorString) {
        int color = -16777216;

        try {
            color = Color.parseColor("#" + colorString);
        } catch (IllegalArgumentException e) {
            FlipLog.MAIN.warn("Bad color: " + colorString, new Object[0]);
            FlipLog.MAIN.warn(e);
        }
        return color;
    }
}
