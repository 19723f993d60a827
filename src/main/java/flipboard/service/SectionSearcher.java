package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.Magazine;
import flipboard.model.SocialAccount;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Searches for sections.
 */
public final class SectionSearcher {
    /**
     * The current search type.
     */
    public int searchType;
    /**
     * The current search text.
     */
    public String query;
    final int resultLimit = 1;
    /**
     * The local candidates, built on the first local search.
     */
    private List<SearchCandidate> candidates;
    /**
     * The hosting activity for this searcher, which controls the search UI.
     */
    FlipboardActivity activity;

    /**
     * Constructs a Section searcher from an activity.
     *
     * @param activity the hosting activity
     */
    public SectionSearcher(FlipboardActivity activity) {
        this.activity = activity;
    }

    /**
     * Starts an online search request.
     *
     * @param searchQuery    the text to query for
     * @param searchListener the listener to pass results to
     */
    public final boolean searchOnline(String searchQuery, SearchListener searchListener) {
        // Each search overwrites query and searchType, so they describe only the latest call.
        // Results arrive through the listener, and the return value is always true.
        query = searchQuery;
        searchType = SearchType.QUICK;
        FlipboardManager flipboardManager = FlipboardManager.instance;
        FlapClient service = flipboardManager.getCurrentContext();
        User user = flipboardManager.currentUser;
        SectionSearchRequest request = new SectionSearchRequest(service, user);
        request.query = searchQuery;
        request.mode = SearchMode.MEDIUM;
        request.callback = searchListener;
        request.start();

        return true;
    }

    /**
     * Queries the cached index with the given search term.
     *
     * @param searchQuery    the text to query for
     * @param searchListener the listener to pass results to
     */
    public final boolean searchCached(String searchQuery, SearchListener searchListener) {
        query = searchQuery;
        searchType = SearchType.FULL;
        FlipboardManager flipboardManager = FlipboardManager.instance;
        FlapClient service = flipboardManager.getCurrentContext();
        User user = flipboardManager.currentUser;
        SectionSearchRequest request = new SectionSearchRequest(service, user);
        request.query = searchQuery;
        request.mode = SearchMode.CACHED;
        request.callback = searchListener;
        request.start();

        return true;
    }

    /**
     * Starts a social search request.
     *
     * @param query    the text to query for
     * @param callback the callback to pass results to
     */
    public final boolean searchLocal(String query, SearchListener callback) {
        // Goes through startSocialRequest rather than SectionSearchRequest, but still records
        // query and searchType.
        this.query = query;
        searchType = SearchType.LOCAL;
        FlipboardManager flipboardManager = FlipboardManager.instance;
        FlapClient service = flipboardManager.getCurrentContext();
        User user = flipboardManager.currentUser;
        service.startSocialRequest(user, query, callback);
        return true;
    }

    /**
     * Searches the user's own accounts, sections and magazines.
     *
     * @param query          the text to query for
     * @param resultListener the listener to pass results to
     */
    public final void findCandidates(String query, SearchResultListener resultListener) {
        // Register the flipsearch service if it is missing.
        Map<String, SocialAccount> map = FlipboardManager.instance.serviceMap;
        // Adds a flipsearch account to the shared serviceMap once; later calls find it and leave
        // it alone.
        if (!map.containsKey("flipsearch")) {
            SocialAccount account = new SocialAccount();
            account.name = "flipsearch";
            account.feedUrl = "v1/social/sectionList";
            map.put("flipsearch", account);
        }


        // Build the candidate registry.
        if (candidates == null) {
            // Built once and kept, so sections or magazines added after the first call are never
            // searched.
            candidates = new ArrayList<>();
            User user = FlipboardManager.instance.currentUser;
            // Logged-out users get no account candidate, though their sections and magazines are
            // still listed.
            if (!user.isSignedOut()) {
                ServiceAccount flipAccount = user.getAccount("flipboard");
                if (flipAccount.info.feed != null && flipAccount.info.feed.feedUrl != null) {
                    SearchCandidate candidate = new SearchCandidate(this, flipAccount);
                    candidates.add(candidate);
                }
            }

            // Order decides which candidate wins when keys repeat: the account first, then
            // sections, then magazines.
            List<Section> sections = user.sections;
            if (sections != null) {
                for (Section section : sections) {
                    if (section.meta != null && section.meta.remoteId != null) {
                        candidates.add(new SearchCandidate(this, section));
                    }
                }
            }

            List<Magazine> magazines = user.getMagazines();
            if (magazines != null) {
                for (Magazine section : magazines) {
                    if (section.feedUrl != null) {
                        candidates.add(new SearchCandidate(this, section));
                    }
                }
            }
        }

        // Collect up to three distinct candidates whose search text contains the query.
        List<ContentDrawerListItem> candidateList = new ArrayList<>();
        HashSet<String> candidateSet = new HashSet<>();
        for (SearchCandidate candidate : candidates) {
            // Matching is a case-insensitive substring test, since searchText is lower-cased.
            // query must be non-null. An empty query matches every candidate, so the first three
            // are returned.
            if (candidate.key != null && candidate.searchText.contains(query.toLowerCase()) && !candidateSet.contains(candidate.key)) {
                candidateList.add(candidate);
                // The set holds each key as a string and is handed to the listener along with the
                // items.
                candidateSet.add(String.valueOf(candidate.key));
                if (candidateList.size() == 3) {
                    break;
                }
            }
        }
        resultListener.onCandidatesFound(candidateList, candidateSet);
    }

    /**
     * Whether the given string argument has at least one non-whitespace character.
     *
     * @param text the text to check
     *
     * @return true if the text is not null and not blank
     */
    public static boolean isNotBlank(String text) {
        // trim() drops leading and trailing characters up to space, so text made only of tabs and
        // spaces counts as blank.
        return text != null && text.trim().length() > 0;
    }
}
