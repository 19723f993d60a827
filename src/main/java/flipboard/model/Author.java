package flipboard.model;

/**
 * Author fields; Comment extends this class and fills them from accounts.
 */
public class Author extends BaseModel {
    public String serviceId;
    public String name;
    public String displayName;
    public String url;
    public String userId;
    public String imageUrl;
    public Picture picture;
}
