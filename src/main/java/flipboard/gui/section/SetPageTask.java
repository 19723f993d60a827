/*
 * Adds the stored page index to the ad manager's pending positions; adsService must be non-null
 * when this runs.
 */
package flipboard.gui.section;

public final class SetPageTask implements Runnable {
    final SectionFragment fragment;
    final int pageIndex;

    public SetPageTask(SectionFragment sectionFragment, int i) {
        fragment = sectionFragment;
        pageIndex = i;
    }

    @Override
    public final void run() {
        fragment.adsService.addPendingPosition(pageIndex);
    }
}
