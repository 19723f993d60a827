package flipboard.activities;

import android.view.View;

import java.util.List;

import flipboard.gui.ContentDrawerView;

/**
 * Applies changed sections while the drawer is drilled in: the root list takes the new sections
 * and the drawer view on screen reloads its rows.
 */
final class RefreshSectionsTask implements Runnable {
    final SectionsObserverImpl parent;
    final Object sections;

    RefreshSectionsTask(SectionsObserverImpl parent, Object sections) {
        this.parent = parent;
        this.sections = sections;
    }

    @Override
    public final void run() {
        // The event value is cast to a List before being set as the sections.
        this.parent.activity.setSections((List) this.sections);
        View current = this.parent.activity.drillDownFlipper.getCurrentView();
        if (current instanceof ContentDrawerView) {
            ((ContentDrawerView) current).refresh();
        }
    }
}
