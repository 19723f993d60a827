/*
 * Jumps the scrubber and the fragment to page 0, then, if an ad manager exists, posts
 * LeftScrubberPageTask with the fragment's current index.
 */
package flipboard.gui.section;

final class LeftScrubberLabelClickTask implements Runnable {
    final SectionFragment fragment;
    final SectionScrubber scr;

    LeftScrubberLabelClickTask(SectionFragment sectionFragment, SectionScrubber sectionScrubber) {
        fragment = sectionFragment;
        scr = sectionScrubber;
    }

    @Override
    public final void run() {
        scr.setPosition(0);
        fragment.setCurrentViewIndex(0);
        if (fragment.adsService != null) {
            // Read after setCurrentViewIndex so the posted value reflects that call.
            int pos = fragment.currentViewIndex;
            fragment.service.postToMainThread(new LeftScrubberPageTask(this, pos));
        }
    }
}
