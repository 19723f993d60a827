package flipboard.model;

import java.util.List;

/**
 * Result listing items together with a cursor string.
 */
public final class UserListResult extends Metadata2 {
    // Set by ConfigParser from the keys the server sends.
    public String displaymessage;
    public int errorcode;
    public String errormessage;
    public String pageKey;
    public List<Item> items;
    public String cursor;
}
