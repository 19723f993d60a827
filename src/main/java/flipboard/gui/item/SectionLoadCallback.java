package flipboard.gui.item;

import flipboard.model.CommentaryResult;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;

/**
 * Receives commentary results and posts each one as an ApplySectionRunnable, so the tablet's
 * contributors are updated on the main thread. Errors are ignored.
 */
final class SectionLoadCallback implements CommentaryCallback {
    final CoverSectionItemTablet tablet;

    SectionLoadCallback(CoverSectionItemTablet coversectionitemtablet) {
        super();
        tablet = coversectionitemtablet;
    }

    @Override
    public final void onResult(CommentaryResult obj) {
        FlipboardManager.instance.postToMainThread(new ApplySectionRunnable(this, obj));
    }

    @Override
    public final void onError(String s) {
    }
}
