/*
 * On the dialog's positive button, starts ServiceLoginActivity for the held account's service,
 * asking it not to open a section afterwards and tagging the social-action origin. The result
 * comes back under request code 201 to a ShareLoginDialogResultListener, which on success shows
 * the share options for the held activity, section and item.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.Section;

final class ShareLoginDialogAction extends AlertDialogListener {
        final FlipboardActivity activity;
        final SocialAccount account;
        final Section section;
        final FeedItem item;

        ShareLoginDialogAction(FlipboardActivity activity, SocialAccount account,
                                       Section section, FeedItem item) {
            this.activity = activity;
            this.account = account;
            this.section = section;
            this.item = item;
        }

        @Override
        public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
            Intent intent = new Intent(activity, ServiceLoginActivity.class);
            intent.putExtra("service", account.name);
            intent.putExtra("viewSectionAfterSuccess", false);
            intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialAction");
            activity.startActivityWithCallback(intent, 201, new ShareLoginDialogResultListener(this));
        }
    }
