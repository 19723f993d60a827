/*
 * Handles the dialog shown when a like needs a login. Declining or dismissing sets the item's
 * liked state to the opposite of liked. Accepting opens favorites for the flipboard account; for
 * any other account it starts the service login, and ShareLoginResultListener continues from
 * there.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.Section;

final class ShareLoginDialogListener extends AlertDialogListener {
    final FeedItem item;
    final boolean liked;
    final SocialAccount account;
    final FlipboardActivity activity;
    final Section section;

    ShareLoginDialogListener(FeedItem item, SocialAccount socialAccount, FlipboardActivity activity, Section section) {
        this.item = item;
        // Always true here, so each reset below sets the item's liked state to false.
        this.liked = true;
        this.account = socialAccount;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final void onNegativeClicked(android.support.v4.app.DialogFragment dialog) {
        // don't save changes
        item.setLiked(!liked);
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        // The flipboard account skips the login screen: favorites open directly with argument 0
        // and no login result is awaited.
        if (account.name.equals("flipboard")) {
            ContentDrawerActivity.openFavorites(activity, 0);
        } else {
            Intent intent = new Intent(activity, ServiceLoginActivity.class);
            intent.putExtra("service", account.name);
            intent.putExtra("viewSectionAfterSuccess", false);
            intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");

            // Request code 201; when the result arrives, ShareLoginResultListener reads account,
            // item, liked, activity and section from this listener.
            activity.startActivityWithCallback(intent, 201, new ShareLoginResultListener(this));
        }
    }

    @Override
    public final void onDialogDismissed(android.support.v4.app.DialogFragment dialog) {
        // Dismissal also resets the liked state, the same as the negative button.
        item.setLiked(!liked);
    }
}
