/*
 * Resets the drill-down flipper to its first page and installs a new top-level section list;
 * posted when the top level is invalidated.
 */
package flipboard.activities;

import java.util.List;

final class RemoveExtraViewsTask implements Runnable {
    final SectionsObserverImpl parent;
    final Object sections;
    RemoveExtraViewsTask(SectionsObserverImpl parent, Object sections) {
        this.parent = parent;
        this.sections = sections;
    }

    @Override public final void run() {
        // Child 0 is the root page and always stays; with five children, views 1 through 4 are
        // removed.
        if (parent.activity.drillDownFlipper.getChildCount() > 1) {
            parent.activity.drillDownFlipper.removeViews(1, parent.activity.drillDownFlipper.getChildCount()
                    - 1);
            parent.activity.drillDownFlipper.invalidate();
        }
        // A non-List value throws ClassCastException here; null passes through as is.
        parent.activity.setSections((List) sections);
    }
}
