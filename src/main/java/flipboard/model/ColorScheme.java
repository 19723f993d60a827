/*
 * Styling values held as strings; textColor starts as "#000000" unless overwritten.
 */
package flipboard.model;

public final class ColorScheme extends BaseModel {
    public String title;
    public String subtitle;
    public String accentColor;
    public String textColor = "#000000";
    public String imageUrl;
}
