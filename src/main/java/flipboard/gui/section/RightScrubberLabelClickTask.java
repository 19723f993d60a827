/*
 * Moves the scrubber and the fragment to the stored page index, then, if an ad manager exists,
 * posts RightScrubberPageTask.
 */
package flipboard.gui.section;

final class RightScrubberLabelClickTask implements Runnable {
    final SectionFragment fragment;
    final SectionScrubber scr;
    final int pos;

    RightScrubberLabelClickTask(SectionFragment sectionFragment, SectionScrubber sectionScrubber, int i) {
        fragment = sectionFragment;
        scr = sectionScrubber;
        pos = i;
    }

    @Override
    public final void run() {
        scr.setPosition(pos);
        fragment.setCurrentViewIndex(pos);
        if (fragment.adsService != null) {
            // This local variable shadows the field and is read after setCurrentViewIndex, so it
            // carries the fragment's index.
            int pos = fragment.currentViewIndex;
            fragment.service.postToMainThread(new RightScrubberPageTask(this, pos));
        }
    }
}
