package flipboard.model;

/**
 * Where an article's page comes from: its url, the partner and section ids, and the template
 * that lays it out.
 */
public final class FeedArticle extends BaseModel {
    public String url;
    public String sectionID;
    public String templatePath;
    public String partnerID;
    public String name;
}
