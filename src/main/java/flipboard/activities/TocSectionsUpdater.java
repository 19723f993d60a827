/*
 * Frees memory across the current user's sections. Hidden sections are reset, and other sections
 * are unloaded unless the app is not in low-memory mode and they fall within the current flip view
 * page.
 */
package flipboard.activities;

import java.util.Iterator;

import flipboard.app.FlipboardApplication;
import flipboard.gui.toc.TOCPage;
import flipboard.gui.toc.TOCFlipView;
import flipboard.service.Section;

final class TocSectionsUpdater implements Runnable {

    final TOCActivity activity;

    TocSectionsUpdater(TOCActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Position range of the current page, from its first section to its last. It stays -1 to
        // -1 when there is no valid page or the page has no sections.
        int m = -1;
        int n = -1;
        TOCFlipView flipView = this.activity.flipView;
        if ((flipView != null) && (flipView.getPages() != null) && (flipView.getCurrentViewIndex() < flipView.getPages().size()) && (flipView.getCurrentViewIndex() >= 0)) {
            TOCPage page = flipView.getPages().get(flipView.getCurrentViewIndex());
            if (page.getSections().size() > 0) {
                m = page.getSections().get(0).position;
                n = page.getSections().get(-1 + page.getSections().size()).position;
            }
        }
        // Hidden sections are reset; sections outside the visible page are unloaded
        Iterator iterator = this.activity.manager.currentUser.sections.iterator();
        while (iterator.hasNext()) {
            Section section = (Section) iterator.next();
            if (section.hidden) {
                section.reset();
                continue;
            }
            // Example: if the current page holds positions 3 to 6, sections 3 to 6 keep their
            // items and every other one is unloaded. In low-memory mode every non-hidden section
            // is unloaded.
            if ((!FlipboardApplication.instance.lowMemoryMode) &&
                    (section.position >= m) && (section.position <= n)) continue;
            section.unloadItems();
        }
    }
}
