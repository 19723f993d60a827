/*
 * Rebuilds the fragment's pages from its pending items, skipped when null, followed by the
 * section's current items, and passes true to processNewItems.
 */
package flipboard.gui.section;

import java.util.ArrayList;
import java.util.List;

final class CoverItemsTask implements Runnable {
    final SectionUpdateListener listener;

    CoverItemsTask(SectionUpdateListener sectionUpdateListener) {
        listener = sectionUpdateListener;
    }

    @Override
    public final void run() {
        List items = new ArrayList();
        if (listener.fragment.pendingItems != null) {
            items.addAll(listener.fragment.pendingItems);
        }
        items.addAll(listener.fragment.section.getItems());
        listener.fragment.processNewItems(items, true);
    }
}
