package flipboard.gui.section;

import flipboard.model.FeedItem;

/**
 * What a page of a franchise (a run of pages from one franchise item) knows about it: the
 * franchise, the section it links to, and which of its pages this is.
 */
public final class FranchiseInfo {
    public final FeedItem item;

    public String id;

    public String title;

    public String sectionRemoteId;

    public String sectionTitle;

    /**
     * 0-based index of the page within the franchise.
     */
    public int pageIndex;

    /**
     * Number of pages of the franchise.
     */
    public int numPages;

    public FranchiseInfo(FeedItem item) {
        this.item = item;
    }
}
