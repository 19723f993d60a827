package flipboard.model;

import java.util.List;

/**
 * The social activity on an item: its counts, its comments and shares, and the author of the
 * activity shown with it.
 */
public final class Commentary extends BaseModel {
    public String type;
    public String userid;
    public String authorUsername;
    public String authorDisplayName;
    public Picture authorImage;
    public int commentCount;
    public int likeCount;
    public int shareCount;
    public List<Comment> comments;
    public List<Comment> entries;
    public List<FeedItem> conversations;
    public List<Item> sectionLinks;
}
