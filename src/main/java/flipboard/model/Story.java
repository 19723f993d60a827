package flipboard.model;

/**
 * Story card data with an optional picture.
 */
public final class Story extends BaseModel {

    public String inviteToken;
    public String slug;
    public String imageUrl;
    public Picture picture;
    public String url;
    public String title;
    public String inviterId;
    public String summary;
    public String author;
}
