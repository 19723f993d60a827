/*
 * On a click of any dialog button, builds a ShareRequest from SocialHelper's current FlapClient
 * context, the current user, and the held section and item, then starts the share with the held
 * completion callback.
 */
package flipboard.util;

import android.content.DialogInterface;

import flipboard.model.FeedItem;
import flipboard.service.Callback;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ShareRequest;
import flipboard.service.User;

final class ShareConfirmClickListener implements DialogInterface.OnClickListener {
    final Section section;
    final FeedItem item;
    final Callback callback;

    ShareConfirmClickListener(Section section, FeedItem feedItem, Callback onCompleteCallback) {
        this.section = section;
        this.item = feedItem;
        this.callback = onCompleteCallback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The client and user are looked up at click time, not when the listener is built, so a
        // user change in between uses the new user.
        FlapClient flapClient = SocialHelper.flipboardInstance.getCurrentContext();
        User user = FlipboardManager.instance.currentUser;
        ShareRequest request = new ShareRequest(flapClient, user, section, item);
        request.share(callback);
    }
}
