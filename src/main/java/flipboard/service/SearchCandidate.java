package flipboard.service;

import flipboard.model.Catalog;
import flipboard.model.Magazine;
import flipboard.model.NavigationItem;

/**
 * A potential search result.
 */
public final class SearchCandidate extends NavigationItem {
    /**
     * The lower-cased text matched against queries.
     */
    String searchText;
    /** what the candidate opens: the feed id or URL; candidates with the same key are one */
    public String key;
    /** the id of the account item the candidate was made from */
    public String sourceId;
    /**
     * The section searcher instance we belong to.
     */
    final SectionSearcher owner;

    /**
     * Constructs a new candidate from a section.
     *
     * @param manager the searcher this candidate belongs to
     * @param section the section to describe
     */
    public SearchCandidate(SectionSearcher manager, Section section) {
        super(section);
        owner = manager;
        // section.meta is read here before any null check. findCandidates passes only sections
        // with meta and a feedId.
        key = section.meta.remoteId;
        // Item id, subtitle and remote id are joined with commas and lower-cased, so "abc", "Tech"
        // and "x1" give "abc,tech,x1". A null item id leaves a leading comma.
        StringBuilder builder = new StringBuilder();
        if (getItemId() != null) {
            builder.append(getItemId());
        }
        if (getSubtitle() != null) {
            builder.append(",").append(getSubtitle());
        }
        if (section.meta != null && section.meta.remoteId != null) {
            builder.append(",").append(section.meta.remoteId);
        }
        searchText = builder.toString().toLowerCase();
    }

    /**
     * Constructs a new candidate from a magazine.
     *
     * @param manager the searcher this candidate belongs to
     * @param section the magazine to describe
     */
    public SearchCandidate(SectionSearcher manager, Magazine section) {
        super(section);
        owner = manager;
        // Magazines are keyed by feed URL and also match on magazineCategory.
        key = section.feedUrl;
        StringBuilder builder = new StringBuilder();
        if (getItemId() != null) {
            builder.append(getItemId());
        }
        if (getSubtitle() != null) {
            builder.append(",").append(getSubtitle());
        }
        if (section.magazineCategory != null) {
            builder.append(",").append(section.magazineCategory);
        }
        searchText = builder.toString().toLowerCase();

    }

    /**
     * Constructs a new candidate from a service account.
     *
     * @param manager the searcher this candidate belongs to
     * @param account the account to describe
     */
    public SearchCandidate(SectionSearcher manager, ServiceAccount account) {
        owner = manager;

        Catalog item = account.info;
        // The Flipboard account is keyed by its feed URL, other accounts by the catalog URL. Both
        // paths need account.info to be non-null.
        if ("flipboard".equals(account.info.service)) {
            type = AccountType.MyFlipboardAccount;
            key = item.feed.feedUrl;
        } else {
            type = AccountType.AccountHome;
            key = item.url;
        }
        itemId = item.id;
        subtitle = item.subtitle;
        title = item.getTitle();

        // The title is set but not searched; only item id and subtitle are.
        StringBuilder builder = new StringBuilder();
        if (getItemId() != null) {
            builder.append(getItemId());
        }
        if (getSubtitle() != null) {
            builder.append(",").append(getSubtitle());
        }
        sourceId = item.id;
        searchText = builder.toString().toLowerCase();
    }
}
