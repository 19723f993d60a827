/*
 * A search result row that stands in for a batch of held-back results. Its label shows how many it
 * holds, groups order by score, and expand moves the held results into the result adapter and the
 * visible list.
 */
package flipboard.gui;

import flipboard.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import flipboard.model.BaseFeedItem;
import flipboard.model.ContentDrawerListItem;
import flipboard.util.StringUtil;

public final class ExpandableResultsGroup extends BaseFeedItem implements Comparable {
    List<ContentDrawerListItem> results;
    List<ContentDrawerListItem> visibleResults;
    float score;
    float rank;
    final FLSearchView searchView;
    String sortKey;
    boolean collapsed;

    public ExpandableResultsGroup(FLSearchView searchView, String sortKey, float score, float rank) {
        this.results = new ArrayList();
        this.visibleResults = new ArrayList();
        this.searchView = searchView;
        this.sortKey = sortKey;
        this.score = score;
        this.rank = rank;
        this.collapsed = true;
    }

    @Override
    public final String getDisplayName() {
        return StringUtil.format(this.searchView.getContext().getString(R.string.show_n_more_results_format), results.size());
    }

    @Override
    public final int getType() {
        return 9;
    }

    @Override
    public final int compareTo(Object o) {
        ExpandableResultsGroup expandableResultsGroup = (ExpandableResultsGroup)o;
        // Higher score sorts first, and equal scores fall back to sortKey order. Example: scores
        // 0.9 and 0.5 put the 0.9 group first, while two 0.5 groups compare by sortKey.
        return this.score > expandableResultsGroup.score ? -1 : this.score < expandableResultsGroup.score ? 1 : this.sortKey.compareTo(expandableResultsGroup.sortKey);
    }

    public final void expand() {
        // The collapsed flag makes expansion one-shot, so a second call does nothing.
        if (collapsed) {
            collapsed = false;
            visibleResults.remove(this);
            int currentPos = this.searchView.resultAdapter.getItems().indexOf(this);
            Collections.sort(results, searchView);
            Iterator<ContentDrawerListItem> iterator = results.iterator();
            while (iterator.hasNext()) {
                final ContentDrawerListItem feedItem = iterator.next();
                visibleResults.add(feedItem);
                // Each item goes in at the next position, so the sorted results stay in order
                // starting where the group was found in the adapter.
                this.searchView.resultAdapter.insertItem(currentPos, feedItem);
                ++currentPos;
            }
            // Clearing results empties the group, so getDisplayName now reports zero.
            results.clear();
            Collections.sort(visibleResults, searchView);
        }
    }
}
