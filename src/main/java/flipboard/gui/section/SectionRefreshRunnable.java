package flipboard.gui.section;

/**
 * Posted work that discards old pages through the fragment.
 */
final class SectionRefreshRunnable implements Runnable {

    /**
     * The containing fragment
     */
    final SectionFragment owner;

    /**
     * Basic constructor for this class
     *
     * @param theOwner The containing fragment
     */
    SectionRefreshRunnable(final SectionFragment theOwner) {
        this.owner = theOwner;
    }

    @Override
    public final void run() {
        owner.tryNukeOldPages();
    }

}
