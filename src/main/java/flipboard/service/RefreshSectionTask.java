/*
 * Posted 100 ms after a non-paging update of a cover-stories section that has items; it starts one
 * more fetchMoreItems(false, null, null) on the observer's section.
 */
package flipboard.service;

final class RefreshSectionTask implements Runnable {

    final SectionUpdateObserver section;

    RefreshSectionTask(SectionUpdateObserver sect) {
        section = sect;
    }

    @Override
    public final void run() {
        section.section.fetchMoreItems(false, null, null);
    }

}
