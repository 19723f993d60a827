/*
 * Adds the stored page index to the ad manager's pending positions, and does nothing when the
 * fragment has no ad manager.
 */
package flipboard.gui.section;

final class SetPageIfPresentTask implements Runnable {
    final SectionFragment fragment;
    final int nextPos;

    SetPageIfPresentTask(SectionFragment sectionFragment, int i) {
        fragment = sectionFragment;
        nextPos = i;
    }

    @Override
    public final void run() {
        if (fragment.adsService != null) {
            fragment.adsService.addPendingPosition(nextPos);
        }
    }
}
