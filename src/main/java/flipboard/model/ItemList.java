/*
 * A titled list of Item entries.
 */
package flipboard.model;

import java.util.List;

public final class ItemList extends BaseModel {
    public String title;
    public List<Item> items;
}
