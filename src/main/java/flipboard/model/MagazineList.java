/*
 * A list of FeedItem magazines.
 */
package flipboard.model;

import java.util.List;

public final class MagazineList extends BaseModel {
    public List<FeedItem> items;
}
