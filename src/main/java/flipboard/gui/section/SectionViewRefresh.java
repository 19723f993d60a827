package flipboard.gui.section;

/**
 * Tries to create an ad page. It is posted only when the fragment had an ads service.
 */
final class SectionViewRefresh implements Runnable {

    /**
     * The class holding the original flip runnable
     */
    final SectionFlipRunnable flipRunnable;

    /**
     * Basic constructor for this class
     *
     * @param theRunnable The current flip runnable
     */
    SectionViewRefresh(final SectionFlipRunnable theRunnable) {
        this.flipRunnable = theRunnable;
    }

    @Override
    public final void run() {
        flipRunnable.owner.tryCreateAndInsertAdPage(flipRunnable.owner.adsService);
    }

}
