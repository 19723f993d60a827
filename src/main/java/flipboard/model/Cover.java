/*
 * Cover metadata with optional square, portrait and landscape images and short text values.
 */
package flipboard.model;

public final class Cover extends BaseModel {
    public String title;
    public String slug;
    public TextValue wide;
    public TextValue compact;
    public boolean primary;
    public String subtitle;
    public ImageInfo square;
    public ImageInfo portrait;
    public ImageInfo landscape;

    /**
     * Takes the first non-null image in the order square, landscape, portrait. A square image
     * whose url is null still yields null.
     */
    public final String getUrl() {
        return this.square != null ? this.square.url : this.landscape != null ? this.landscape.url : this.portrait != null ? this.portrait.url : null;
    }
}
