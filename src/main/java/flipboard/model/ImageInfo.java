/*
 * Dimensions, url, format, dpi and alt text of one image.
 */
package flipboard.model;

public final class ImageInfo {
    public int width;
    public int height;
    public String altText;
    public String url;
    public String format;
    public int dpi;
}
