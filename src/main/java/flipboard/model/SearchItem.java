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

    /**
     * flag is ContentFlag.FIRST for a header row and SECOND for a subheader row. itemId is the
     * shown text; a subheader drops prefix from its start. sortKey groups the row with the
     * results of its category.
     */
    public SearchItem(int flag, String prefix, String title, String itemId, String sortKey, String service) {
        this.flag = flag;
        this.prefix = prefix;
        this.title = title;
        this.itemId = itemId;
        this.sortKey = sortKey;
        this.service = service;
    }

    @Override
    public final int getType() {
        return 14;
    }
}
