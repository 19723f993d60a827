/*
 * A url paired with a title.
 */
package flipboard.model;

public final class Link extends BaseModel {

    public String url;
    public String title;
}
