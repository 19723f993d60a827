package flipboard.gui.toc;

import flipboard.samsung.spen.TOCSectionPreview;

/**
 * Takes a section preview off the page once its closing animation is over.
 */
final class PreviewRemover implements Runnable {
    final TOCPage page;
    final TOCSectionPreview preview;

    PreviewRemover(TOCPage page, TOCSectionPreview preview) {
        this.page = page;
        this.preview = preview;
    }

    @Override
    public final void run() {
        preview.clearAnimation();
        page.removeView(preview);
        page.sectionPreviews.remove(preview);
    }
}
