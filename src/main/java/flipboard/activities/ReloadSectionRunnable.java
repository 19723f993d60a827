/*
 * Delayed retry step for SectionLoadListener that asks the section to fetch more items; the
 * listener has already been registered again and receives the next END_UPDATE.
 */
package flipboard.activities;

final class ReloadSectionRunnable implements Runnable {
    final SectionLoadListener owner;

    ReloadSectionRunnable(SectionLoadListener sectionLoadListener) {
        this.owner = sectionLoadListener;
    }

    public final void run() {
        this.owner.activity.section.fetchMoreItems(true, null, null);
    }
}
