package flipboard.gui.section;

import flipboard.gui.flip.FlipTransitionViews;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Schedules mark-read when the flip view rests on the last page.
 */
final class SectionIdleRunnable implements Runnable {

    /**
     * The containing fragment
     */
    final SectionFragment owner;

    /**
     * Basic constructor for this class
     *
     * @param theOwner The containing fragment
     */
    SectionIdleRunnable(final SectionFragment theOwner) {
        this.owner = theOwner;
    }

    /**
     * If the view is done flipping and sits on the last page, schedule a mark-read
     */
    @Override
    public final void run() {
        FlipTransitionViews flipTransitionView = owner.flipView;
        // Nothing is scheduled while the view is flipping or missing.
        if (flipTransitionView != null && !flipTransitionView.isFlipping()) {
            int index = flipTransitionView.getCurrentViewIndex() ;
            // Only the last page qualifies; for example, with 10 groups that is index 9.
            if (index == owner.groups.size() - 1) {
                // A copy of the group list, so the delayed mark-read sees the groups as they were
                // now.
                List<Group> items = new ArrayList<>(owner.groups);
                FlipboardManager.instance.postWithDelay("SectionFragment:notify:FLIPS:IDLE", new SectionIdleMarkRead(this, index, items));
            }
        }
    }

}
