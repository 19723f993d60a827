/*
 * Hides fetch progress on the main thread; SectionUpdateListener posts it when an update ends with
 * no items.
 */
package flipboard.gui.section;

final class RefreshSectionTask implements Runnable {
    final SectionUpdateListener listener;

    RefreshSectionTask(SectionUpdateListener sectionUpdateListener) {
        listener = sectionUpdateListener;
    }

    @Override
    public final void run() {
        listener.fragment.hideFetchProgress();
    }
}
