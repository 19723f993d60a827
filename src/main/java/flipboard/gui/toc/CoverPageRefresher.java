/*
 * Runnable that asks the given CoverPage to refresh its cover whenever it is run.
 */
package flipboard.gui.toc;

final class CoverPageRefresher implements Runnable {
    final CoverPage coverPage;

    CoverPageRefresher(CoverPage coverPage) {
        this.coverPage = coverPage;
    }

    @Override
    public final void run() {
        coverPage.refreshCover();
    }

}
