package flipboard.activities;

import java.util.Iterator;

import flipboard.app.FlipboardApplication;
import flipboard.gui.toc.TOCPage;
import flipboard.gui.toc.TOCFlipView;
import flipboard.service.Section;

/**
 * Drops loaded items from the current user's sections to save memory, keeping them only for
 * sections on the TOC page now shown.
 */
final class TocSectionsUpdater implements Runnable {

    final TOCActivity activity;

    TocSectionsUpdater(TOCActivity paramTOCActivity) {
        this.activity = paramTOCActivity;
    }

    @Override
    public final void run() {
        // m and n bound the kept range of section positions. They stay -1 when no valid page is
        // shown.
        int m = -1;
        int n = -1;
        TOCFlipView localTOCView = this.activity.flipView;
        if ((localTOCView != null) && (localTOCView.getPages() != null) && (localTOCView.getCurrentViewIndex() < localTOCView.getPages().size()) && (localTOCView.getCurrentViewIndex() >= 0)) {
            TOCPage localTOCPage = localTOCView.getPages().get(localTOCView.getCurrentViewIndex());
            if (localTOCPage.getSections().size() > 0) {
                // The first and last sections on the page set the range, e.g. positions 4 to 9.
                m = localTOCPage.getSections().get(0).position;
                n = localTOCPage.getSections().get(-1 + localTOCPage.getSections().size()).position;
            }
        }
        // Hidden sections are reset; sections outside the visible page are unloaded
        Iterator localIterator = this.activity.manager.currentUser.sections.iterator();
        while (localIterator.hasNext()) {
            Section localSection = (Section) localIterator.next();
            if (localSection.hidden) {
                localSection.reset();
                continue;
            }
            // In low memory mode even the sections on the visible page are unloaded.
            if ((!FlipboardApplication.instance.lowMemoryMode) &&
                    (localSection.position >= m) && (localSection.position <= n)) continue;
            localSection.unloadItems();
        }
    }
}
