/*
 * Any button of the dialog it is attached to opens the compose screen again for the held item,
 * activity and section, making the same call ShareDialogListener makes for a list item.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;

final class ShareRetryClickListener implements DialogInterface.OnClickListener {
    final FeedItem item;
    final FlipboardActivity activity;
    final Section section;

    ShareRetryClickListener(FeedItem feedItem, FlipboardActivity flipboardActivity, Section section) {
        this.item = feedItem;
        this.activity = flipboardActivity;
        this.section = section;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SocialHelper.openComposeActivity(item, activity, section);
    }
}
