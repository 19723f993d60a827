/*
 * Button handler that keeps an item, section and activity, and opens SocialHelper's share dialog
 * for them.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ItemActionConfirmListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final Section section;
    final FlipboardActivity activity;

    ItemActionConfirmListener(FeedItem feedItem, Section section, FlipboardActivity flipboardActivity) {
        this.item = feedItem;
        this.section = section;
        this.activity = flipboardActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Argument order here is item, section, activity, which differs from the constructor's
        // order.
        SocialHelper.showShareDialog(this.item, this.section, this.activity);
    }
}
