package flipboard.model;

/**
 * Story card data with an optional picture.
 */
public final class Story extends BaseModel {

    public String kind;
    public String slug;
    public String imageUrl;
    public Picture picture;
    public String url;
    public String title;
    public String subtitle;
    public String summary;
    public String author;
}
