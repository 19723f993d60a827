/*
 * On tap, opens a contributors dialog for the cover's primary item. When the cover has no item or
 * no primary item, it reports an unwanted-event usage code instead.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.section.ContributorsFragment;
import flipboard.io.UsageTracker;
import flipboard.model.FeedItem;

import java.util.ArrayList;

final class ContributorsClickListener implements android.view.View.OnClickListener {
    final CoverSectionItemTablet tablet;

    ContributorsClickListener(CoverSectionItemTablet coversectionitemtablet) {
        super();
        tablet = coversectionitemtablet;
    }

    @Override
    public final void onClick(View view) {
        FeedItem feeditem;
        if (tablet.getItem() != null && tablet.getItem().getPrimaryItem() != null) {
            feeditem = tablet.getItem().getPrimaryItem();
        } else {
            feeditem = null;
        }
        if (feeditem != null) {
            // The new fragment's list, hasMore flag and pagination token are set by hand so that
            // loadMore begins from the first page.
            ContributorsFragment contributorsfragment = new ContributorsFragment();
            contributorsfragment.item = feeditem;
            contributorsfragment.contributors = new ArrayList();
            contributorsfragment.hasMore = true;
            contributorsfragment.paginationToken = null;
            if (contributorsfragment.adapter != null) {
                contributorsfragment.adapter.notifyDataSetChanged();
            }
            contributorsfragment.loading = false;
            // loadMore is called before show, so the first page request is already under way while
            // the dialog is added.
            contributorsfragment.loadMore();
            // The tablet's context is cast to the app's activity class, whose fragment manager
            // hosts the dialog under the "edit_contributors" tag. Any other context type would
            // throw here.
            contributorsfragment.show(((FlipboardActivity) tablet.getContext()).fragmentManager, "edit_contributors");
        } else {
            UsageTracker.reportUnwanted("unwanted.magazine_like_count_tapped_with_no_item");
        }
    }
}
