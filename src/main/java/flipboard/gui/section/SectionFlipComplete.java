/*
 * Runs after a flip finishes. It copies the flip view's current index into the fragment, moves the
 * scrubber there and picks the scrubber's visibility from the page type. When ads are active, it
 * also schedules that index to be handed to the ads service.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.gui.flip.FlipTransitionViews;

final class SectionFlipComplete implements Runnable {

    /**
     * The containing fragment
     */
    final SectionFragment owner;

    /**
     * Basic constructor for this class
     *
     * @param theOwner The containing fragment
     */
    SectionFlipComplete(final SectionFragment theOwner) {
        this.owner = theOwner;
    }

    @Override
    public final void run() {
        FlipTransitionViews flipTransitionView = owner.getFlipView();
        if (flipTransitionView != null) {
            owner.setCurrentViewIndex(flipTransitionView.getCurrentViewIndex());
            if (owner.scrubber != null) {
                owner.scrubber.setPosition(owner.currentViewIndex);
                if (flipTransitionView.getChildViewAt(owner.currentViewIndex) instanceof AdPage) {
                    // Ad pages keep the scrubber's space but hide it; pages with a footer remove
                    // it from layout; all other pages show it.
                    owner.scrubber.setVisibility(View.INVISIBLE);
                } else if (flipTransitionView.getChildViewAt(flipTransitionView.getCurrentViewIndex()) instanceof SectionPageView) {
                    if (((SectionPageView) flipTransitionView.getChildViewAt(flipTransitionView.getCurrentViewIndex())).footer != null) {
                        owner.scrubber.setVisibility(View.GONE);
                    } else {
                        owner.scrubber.setVisibility(View.VISIBLE);
                    }
                } else {
                    owner.scrubber.setVisibility(View.VISIBLE);
                }
            }
            if (owner.adsService != null) {
                // The index is captured now, so the delayed runnable reports this flip's position
                // even if the view moves on.
                int index = owner.currentViewIndex;
                owner.service.postWithDelay("SectionFragment:notify:FLIP_WILL_COMPLETE", new SectionFlipPositionRunnable(this, index));
            }
        }
    }

}
