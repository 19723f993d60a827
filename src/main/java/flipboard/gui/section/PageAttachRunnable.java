/*
 * Attaches pages built by PageBuildRunnable to the fragment's flip view on the main thread. Each
 * page is given the scrubber, third-party flag and section, has its items bound, and is inserted,
 * with its flip event marked pinned when its group is pinned. Nothing happens if the flip view is
 * gone.
 */
package flipboard.gui.section;

import flipboard.gui.flip.FlipTransitionViews;
import flipboard.gui.flip.FlipViewEvent;

import java.util.List;

final class PageAttachRunnable implements Runnable {

    /**
     * The calling creation class
     */
    final PageBuildRunnable builder;

    final List pages;

    PageAttachRunnable(final PageBuildRunnable theBuilder, final List thePages) {
        this.builder = theBuilder;
        this.pages = thePages;
    }

    @Override
    public final void run() {
        FlipTransitionViews flipTransitionView = builder.owner.getFlipView();
        if (flipTransitionView != null) {
            // pages from the current index on are shifted by one
            int sectionPageViewCounter = 0;

            // For example, currentIndex 1 with three pages inserts them at 0, 2 and 3, so index 1
            // is skipped.
            for (int iter = 0; iter < pages.size(); iter++) {
                if (iter == builder.currentIndex) {
                    sectionPageViewCounter = 1;
                }
                SectionPageView page = (SectionPageView) pages.get(iter);
                if (page != null) {
                    // Ad pages get no scrubber.
                    if (!(page instanceof AdPage)) {
                        page.setScrubber(builder.owner.scrubber);
                    }
                    page.setIsOpenedFromThirdParty(builder.owner.launchedFromThirdParty);
                    page.setSection(builder.owner.section);
                    // Items are bound only after the section has been set on the page.
                    page.bindItems();

                    FlipViewEvent event = flipTransitionView.addFlippableView(iter + sectionPageViewCounter, page);
                    if (page.group.isPinned()) {
                        event.pinned = true;
                    }
                }
            }
        }
    }

}
