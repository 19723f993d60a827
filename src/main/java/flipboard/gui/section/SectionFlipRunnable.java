package flipboard.gui.section;

import android.view.ViewGroup;

import flipboard.gui.flip.FlipDirection;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow-up work for a flip: more pages near the end, ad updates, and mark-read for feed sections.
 */
final class SectionFlipRunnable implements Runnable {

    /**
     * The containing fragment
     */
    final SectionFragment owner;
    final int position;
    final int impressionIndex;
    final FlipDirection direction;

    SectionFlipRunnable(final SectionFragment theOwner, final int thePosition, final int theIndex, final FlipDirection theDirection) {
        this.owner = theOwner;
        this.position = thePosition;
        this.impressionIndex = theIndex;
        this.direction = theDirection;
    }

    /**
     * The view has flipped onto a new item.  Near the end of the stack more pages are added,
     * ads are updated, and for feed sections the items are marked as read.
     */
    @Override
    public final void run() {
        ViewGroup v = (ViewGroup) owner.getView();
        // Adds pages within 5 of the end; for example, with 20 groups this happens from index 15
        // on.
        if (v != null && owner.getFlipView().getCurrentViewIndex() >= (owner.groups.size() - 5)) {
            owner.addPages(false, true);
        }

        if (owner.adsService != null) {
            // Impressions are logged only for positions of 1 or less.
            if (position <= 1) {
                owner.onPageShown(impressionIndex);
            }

            owner.service.postToMainThread(new SectionViewRefresh(this));
        }

        if (owner.trackReadItems) {
            int currentIndex = 0;
            currentIndex = owner.currentViewIndex;
            // NEXT steps back one and any other direction steps forward; for example, 4 becomes 3
            // for NEXT and 5 otherwise.
            int nextPosition = FlipDirection.NEXT.equals(direction) ? currentIndex - 1 : currentIndex + 1;
            // A copy of the group list, so later changes to groups do not affect the delayed
            // mark-read.
            List<Group> positionItems = new ArrayList<>(owner.groups);
            FlipboardManager.instance.postWithDelay("SectionFragment:notify:doMarkAsReadOnFlip", new SectionFlipMarkRead(this, nextPosition, positionItems));
        }
    }

}
