/*
 * Result carrying a list of items and a cursor string.
 */
package flipboard.model;

import java.util.List;

public final class UserListResult extends FlapResult {
    public List<Item> items;
    public String cursor;
}
