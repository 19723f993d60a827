/*
 * Holds the tallies and time limits of one texture check pass: counts of pages cleared, new,
 * dirty, deferred or skipped. toString prints these counters on one line.
 */
package flipboard.gui.flip;

/**
 * Counters of one texture check pass of a FlipTransitionViews.
 */
final class FlipStats {
    final FlipTransitionViews owner;

    long startTime;
    long deadline;
    boolean timeExceeded;
    int deferred;
    int skippedRecent;
    int skippedScheduled;
    int dirtyPages;
    int newPages;
    int cleared;

    FlipStats(FlipTransitionViews owner) {
        this.owner = owner;
    }

    @Override
    public final String toString() {
        // startTime and deadline are left out of the text.
        return "cleared=" + cleared + " new=" + newPages + " dirty=" + dirtyPages + " deferred=" + deferred
                + " skippedRecent=" + skippedRecent + " skippedScheduled=" + skippedScheduled
                + " timeExceeded=" + timeExceeded;
    }
}
