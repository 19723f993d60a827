package flipboard.gui.section;

import android.view.ViewTreeObserver;

import flipboard.io.UsageEvent;

/**
 * Logs the time from the start of a section open to its first draw.
 */
final class SectionOpenTimer implements ViewTreeObserver.OnPreDrawListener {

    /**
     * The containing class
     */
    final SectionFragment owner;

    /**
     * When the section started opening
     */
    final long startTime;

    /**
     * Basic constructor for this class
     *
     * @param theFragment  The fragment
     * @param theStartTime the start time of the timer
     */
    SectionOpenTimer(final SectionFragment theFragment, final long theStartTime) {
        this.owner = theFragment;
        this.startTime = theStartTime;
    }

    @Override
    public final boolean onPreDraw() {
        // Elapsed time in milliseconds since startTime.
        UsageEvent.logTiming("section_open", System.currentTimeMillis() - startTime);
        // Removes itself, so only the first pre-draw is timed.
        owner.flipView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets the draw go ahead.
        return true;
    }

}
