package flipboard.service;

import flipboard.model.ContentDrawerListItem;

import java.util.HashSet;
import java.util.List;

/**
 * Called when a local search is complete.
 */
public interface SearchResultListener {
    /**
     * Called when a query for candidates has returned.
     *
     * @param itemList  the candidate set
     * @param candidateHashes the representation key of each candidate
     */
    void onCandidatesFound(List<ContentDrawerListItem> itemList, HashSet<String> candidateHashes);
}
