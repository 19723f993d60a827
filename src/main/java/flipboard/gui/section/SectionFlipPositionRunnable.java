/*
 * Delayed step of SectionFlipComplete that adds the page index captured at flip completion to the
 * ads service's pending positions.
 */
package flipboard.gui.section;

final class SectionFlipPositionRunnable implements Runnable {

    /**
     * The containing class
     */
    final SectionFlipComplete flipComplete;
    final int index;

    SectionFlipPositionRunnable(final SectionFlipComplete theComplete, final int theIndex) {
        this.flipComplete = theComplete;
        this.index = theIndex;
    }

    @Override
    public final void run() {
        flipComplete.owner.adsService.addPendingPosition(index);
    }

}
