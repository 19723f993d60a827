/*
 * Builds section pages from a list of groups, one per group except the one at adIndex, and posts
 * them to PageAttachRunnable on the main thread for insertion. Ad groups become full-bleed AdPages
 * holding an inflated ad view laid out to the given size; other groups go through the fragment's
 * createPage. Nothing is posted when the fragment has no activity.
 */
package flipboard.gui.section;

import flipboard.service.FlipboardManager;
import android.graphics.Point;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.item.AdItem;
import flipboard.service.PlacedAd;

import java.util.ArrayList;
import java.util.List;

final class PageBuildRunnable implements Runnable {

    /**
     * The containing fragment
     */
    final SectionFragment owner;

    /**
     * Group objects, each becoming at most one page.
     */
    final List items;
    /**
     * Index of the group to skip; a value outside 0 to size-1 skips none.
     */
    final int adIndex;
    final Point size;
    /**
     * Insertion position, passed on to PageAttachRunnable.
     */
    final int currentIndex;

    PageBuildRunnable(final SectionFragment frag, final List theItems, final int theAdIndex, final Point theSize, final int theCurrentIndex) {
        this.owner = frag;
        this.items = theItems;
        this.adIndex = theAdIndex;
        this.size = theSize;
        this.currentIndex = theCurrentIndex;
    }

    @Override
    public final void run() {
        List<SectionPageView> generatedPages = new ArrayList<>(items.size());
        FragmentActivity context = owner.getActivity();
        if (context != null) {
            // Skipped groups shift later pages down: five groups with adIndex 2 give four pages,
            // so page indexes no longer match group indexes.
            for (int iter = 0; iter < items.size(); iter++) {
                if (iter != adIndex) {
                    Group group = (Group) items.get(iter);
                    SectionPageView page = null;
                    if (group instanceof Group.AdGroup) {
                        PlacedAd placedAd = ((Group.AdGroup) group).placedAd;
                        // only ads that have something to show get a page
                        if (placedAd.view != null) {
                            page = new AdPage(context, group, placedAd.ad, owner.isTopLevel);
                            AdItem ad = (AdItem) View.inflate(context, R.layout.item_ad, null);
                            // size.x and size.y give the ad's width and height.
                            ad.layoutAd(placedAd, size.x, size.y);
                            page.addItemView(ad);
                            page.isFullBleed = true;
                            generatedPages.add(page);
                        }

                    } else {
                        page = owner.createPage(context, group);
                        generatedPages.add(page);
                    }
                }
            }
            FlipboardManager.instance.postToMainThread(new PageAttachRunnable(this, generatedPages));
        }
    }

}
