package flipboard.gui.toc;

/**
 * On phones, run when a TOC page comes to rest: its handle slides out as a hint.
 */
final class PageOffsetRunnable implements Runnable {
    final TOCPage page;

    PageOffsetRunnable(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (page.handleView != null && page.handleView.getVisibility() == android.view.View.VISIBLE) {
            TOCPage.slideHandleOut(page);
        }
    }
}
