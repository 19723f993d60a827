/*
 * Releases the ad manager's state for the stored page index, passing true, and does nothing when
 * the fragment has no ad manager.
 */
package flipboard.gui.section;

import flipboard.service.AdManager;

final class ScrollToPageTask implements Runnable {
    final SectionFragment fragment;
    final int pageIndex;

    ScrollToPageTask(SectionFragment sectionFragment, int i) {
        fragment = sectionFragment;
        pageIndex = i;
    }

    @Override
    public final void run() {
        AdManager adManager = this.fragment.adsService;
        if (adManager != null) {
            adManager.release(this.pageIndex, true);
        }
    }
}
