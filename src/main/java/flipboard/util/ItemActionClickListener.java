/*
 * Button handler that keeps an item, activity and section, and opens the compose screen for them
 * through SocialHelper.openComposeActivity.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ItemActionClickListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final FlipboardActivity activity;
    final Section section;

    ItemActionClickListener(FeedItem feedItem, FlipboardActivity flipboardActivity, Section section) {
        this.item = feedItem;
        this.activity = flipboardActivity;
        this.section = section;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The clicked button index is ignored; every click opens compose for the same stored item.
        SocialHelper.openComposeActivity(this.item, this.activity, this.section);
    }
}
