/*
 * One page of AdHotSpot items with page number, page size, cursor and total.
 */
package flipboard.model;

import java.util.List;

public final class ItemPage extends BaseModel {

    public int page;
    public int pageSize;
    public String cursor;
    public int total;
    public List<AdHotSpot> items;
}
