/*
 * Reports the outcome of sharing an item to a social account. Success localizes a string taken
 * from the account and, when one comes back, posts a ShareSuccessRunnable to the main thread to
 * show it. Failure logs a warning and shows a failure toast whose title depends on the account's
 * share action type.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;

/**
 * Callback from attempting to share to a given service account.
 */
final class ShareCallback implements Callback {
    final FeedItem item;
    final SocialAccount account;
    final FlipboardActivity activity;

    ShareCallback(FeedItem item, SocialAccount account, FlipboardActivity activity) {
        this.item = item;
        this.account = account;
        this.activity = activity;
    }

    @Override
    public final void onResult(JsonObject result) {
        // The success text comes from localizing the account's thumbnailUrl field.
        final String successMessage = FlipboardManager.instance.localizeString(account.thumbnailUrl);
        // A null string means no message and no follow-up runnable.
        if (successMessage != null) {
            SocialHelper.flipboardInstance.postToMainThread(new ShareSuccessRunnable(this, successMessage));
        }
    }

    @Override
    public final void onError(String errorMessage) {
        SocialHelper.LOG.warn("failed to share %s: %s", item.title, errorMessage);
        String message;
        // retweet, reblog and repost each get their own title; a null or any other action type
        // uses the generic share error title. Matching is exact and case-sensitive.
        if (account.shareActionType != null) {
            if (account.shareActionType.equals("retweet")) {
                message = activity.getString(R.string.retweet_error_title);
            } else if (account.shareActionType.equals("reblog")) {
                message = activity.getString(R.string.reblog_error_title);
            } else if (account.shareActionType.equals("repost")) {
                message = activity.getString(R.string.repost_error_title);
            } else {
                message = activity.getString(R.string.share_error_title);
            }
        } else {
            message = activity.getString(R.string.share_error_title);
        }
        FlipboardToast.showFailure(activity, message);
    }
}
