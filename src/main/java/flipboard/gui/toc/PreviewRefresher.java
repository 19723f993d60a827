package flipboard.gui.toc;

/**
 * Posted while a section preview shows: lays the page out again so the preview follows its tile.
 */
final class PreviewRefresher implements Runnable {
    final TOCPage page;

    PreviewRefresher(TOCPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        if (page.getLatestSectionPreview() != null) {
            page.requestLayout();
        }
    }
}
