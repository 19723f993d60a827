/*
 * Container for section pages, built on FlipTransitionViews, that keeps flipping enabled, refuses
 * zoom and tells the hosting SectionTabletActivity when a flip starts. After a flip finishes or
 * the page set changes, prefetchVisibleItems collects item views from the current page, the two
 * pages after it and the page before it. It then passes their top-level feed items to
 * FlipboardManager.cacheItems. collectItemsInRange clamps the page range, and collectItems walks
 * each page's view tree.
 */
package flipboard.gui.section;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.SectionTabletActivity;
import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.gui.item.ItemBinder;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

public final class FlippableSectionView extends FlipTransitionViews {
    public FlippableSectionView(Context context) {
        super(context);
        this.flipEnabled = true;
    }

    @Override
    public final boolean isZoomAllowed() {
        return false;
    }

    @Override
    protected final void onFlipStarted() {
        // The context is cast to SectionTabletActivity, so any other context type throws a
        // ClassCastException here.
        super.onFlipStarted();
        ((SectionTabletActivity) getContext()).onPageFlipStarted();
    }

    @Override
    protected final void onFlipFinished() {
        super.onFlipFinished();
        prefetchVisibleItems();
    }

    @Override
    public final void onPagesChanged() {
        super.onPagesChanged();
        prefetchVisibleItems();
    }

    /**
     * The loading page was taken out: the page now at the current index is shown and the others
     * are put back in place around it.
     */
    public final void onLoadingPageRemoved() {
        if (!flippableViews.isEmpty()) {
            // If the removed page was the last one, the index can point past the end. For example,
            // with 4 pages left and index 4, the index moves to 3 before that page is made
            // visible.
            if (currentIndex >= flippableViews.size()) {
                setCurrentViewIndex(flippableViews.size() - 1);
            }
            getCurrentView().setVisible(true);
            updateViewPositions();
        }
    }

    public final void enableZoomedOut() {
        for (FlipViewEvent view : this.flippableViews) {
            ((SectionPageView) view.getChild()).updateAddButton();
        }
    }

    public final void prefetchVisibleItems() {
        int numToPrefetch = 3;
        List<ItemBinder> visibleItems = new ArrayList(3);
        // Pages currentIndex through currentIndex+2 are read first, then the page before. At index
        // 0 the second call clamps to the range 0..-1 and adds nothing.
        collectItemsInRange(this.currentIndex, this.currentIndex + 2, visibleItems);
        collectItemsInRange(this.currentIndex - 1, this.currentIndex - 1, visibleItems);
        if (visibleItems.size() != 0) {
            List<FeedItem> items = new ArrayList(numToPrefetch);
            for (ItemBinder b : visibleItems) {
                // Each binder is reduced to its primary item's top ancestor, so the cache receives
                // the outermost feed item.
                items.add(b.getItem().getPrimaryItem().getTopAncestor());
            }
            FlipboardManager.instance.cacheItems(items);
        }
    }

    final List<ItemBinder> collectItemsInRange(int start, int end, List<ItemBinder> items) {
        List<FlipViewEvent> flippableViews = getFlippableViews();
        // Clamping keeps indices valid for get(). An empty page list gives end -1, so the loop
        // never runs.
        start = Math.max(start, 0);
        end = Math.min(end, flippableViews.size() - 1);
        while (start <= end) {
            collectItems(flippableViews.get(start), items);
            start++;
        }
        return items;
    }

    /**
     * Recursive search: an ItemBinder is collected only if it has an item, and its children are
     * never searched. Any other ViewGroup is searched child by child, and plain views are ignored.
     */
    public static void collectItems(View view, List<ItemBinder> items) {
        int i;
        if (view instanceof ItemBinder) {
            ItemBinder itemView = (ItemBinder) view;
            if (itemView.getItem() != null) {
                items.add(itemView);
                return;
            }
            return;
        }
        ViewGroup v;
        if (view instanceof ViewGroup) {
            v = (ViewGroup) view;
            for (i = 0; i < v.getChildCount(); i++) {
                collectItems(v.getChildAt(i), items);
            }
        }
    }
}
