package flipboard.model;

/**
 * A row of the search results (type 14): rank and score order the rows, sortKey groups them.
 */
public final class SearchItem extends BaseFeedItem {
    public String service;
    public String prefix;
    public String sortKey;
    public float rank;
    public float score;
    public int flag;

    @Override
    public final int getType() {
        return 14;
    }
}
