/*
 * Row handler that opens the stored item's link. It picks the URL, then opens it either inside the
 * app through AndroidUtil.openUrl or with a system VIEW intent.
 */
package flipboard.util;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.service.ServiceAccount;

final class OpenItemLinkListener extends AlertDialogListener {
    final FeedItem item;
    final FlipboardActivity activity;

    OpenItemLinkListener(FeedItem feedItem, FlipboardActivity flipboardActivity) {
        this.item = feedItem;
        this.activity = flipboardActivity;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        // A null sourceUrl makes the tap do nothing, even when tags are present.
        if (this.item.sourceUrl != null) {
            String url;
            // The first tag, if any, takes the place of sourceUrl. For example, tags ["a", "b"]
            // open "a", while null or empty tags open sourceUrl.
            if (this.item.tags == null || this.item.tags.isEmpty()) {
                url = this.item.sourceUrl;
            } else {
                url = this.item.tags.get(0);
            }
            // Only an item whose parentId names one of the user's accounts with an oauthConfig is
            // opened in-app with its sourceKey. Every other item falls through to the intent.
            if (this.item.parentId != null) {
                ServiceAccount account = SocialHelper.flipboardInstance.currentUser.getAccount(this.item.parentId);
                if (account != null && account.info.oauthConfig != null) {
                    AndroidUtil.openUrl(this.activity, url, this.item.sourceKey);
                    return;
                }
            }
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // The browser application id extra tags the intent with a fixed id, so that browsers
            // which honour it can reuse one window for the app.
            intent.putExtra("com.android.browser.application_id", "flipboard");
            this.activity.startActivity(intent);
        }
    }
}
