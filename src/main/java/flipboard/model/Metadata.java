/*
 * Plain holder for title, author, source, category and language strings.
 */
package flipboard.model;

public final class Metadata extends BaseModel {
    public String title;
    public String author;
    public String source;
    public String category;
    public String language;
}
