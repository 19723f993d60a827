/*
 * Carries a commentary result posted by SectionLoadCallback. When run on the main thread, it hands
 * the result and the callback's cover tablet to CoverSectionItemTablet.updateContributors.
 */
package flipboard.gui.item;

import flipboard.model.CommentaryResult;

final class ApplySectionRunnable implements Runnable {
    final SectionLoadCallback parent;
    final CommentaryResult sectionData;

    ApplySectionRunnable(SectionLoadCallback sectionloadcallback, CommentaryResult commentaryresult) {
        super();
        parent = sectionloadcallback;
        sectionData = commentaryresult;
    }

    @Override
    public final void run() {
        CoverSectionItemTablet.updateContributors(parent.tablet, sectionData);
    }
}
