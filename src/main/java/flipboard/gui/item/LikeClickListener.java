/*
 * Toggles the like on the cover's primary item and redraws the tablet's like buttons with the
 * expected new state. It also uploads a usage event naming the item. With no item, it reports an
 * unwanted-event code instead.
 */
package flipboard.gui.item;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.io.UsageTracker;
import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.service.FlipboardManager;
import flipboard.util.SocialHelper;

final class LikeClickListener implements android.view.View.OnClickListener {
    final CoverSectionItemTablet tablet;

    LikeClickListener(CoverSectionItemTablet coversectionitemtablet) {
        super();
        tablet = coversectionitemtablet;
    }

    @Override
    public final void onClick(View view) {
        FeedItem feeditem;
        boolean flag;
        if (tablet.getItem() != null && tablet.getItem().getPrimaryItem() != null) {
            feeditem = tablet.getItem().getPrimaryItem();
        } else {
            feeditem = null;
        }
        if (feeditem != null) {
            // The expected state is worked out before toggleLike runs. A user without an account
            // gets false; anyone else gets the inverse of the liked flag as it was before the
            // toggle, so liked true gives false.
            if (FlipboardManager.instance.currentUser.hasNoFlipboardAccount()) {
                flag = false;
            } else {
                flag = !feeditem.liked;
            }
            SocialHelper.toggleLike(feeditem, (FlipboardActivity) tablet.getContext(), tablet.section);
            CoverSectionItemTablet.refreshLikeButtons(tablet, flag);
            // The event records the item's title as the magazine id, its source description as the
            // section id, and its source logo URL as the partner id.
            UsageEvent usageevent = new UsageEvent(EventAction.enter, UsageTarget.magazine);
            usageevent.setValue(UsageField.magazine_id, feeditem.title);
            usageevent.setValue(UsageField.section_id, feeditem.extras.description);
            usageevent.setValue(UsageField.partner_id, feeditem.extras.logoUrl);
            usageevent.upload();
        } else {
            UsageTracker.reportUnwanted("unwanted.magazine_like_tapped_with_no_item");
        }
    }
}
