package flipboard.model;

/**
 * Author fields; Comment extends this class and fills them from accounts.
 */
public class Author extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public String authorDescription;
    public String authorUsername;
    public String service;
    public String name;
    public String displayName;
    public String url;
    public String userId;
    public String imageUrl;
    public Picture picture;
}
