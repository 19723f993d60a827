/*
 * Failure handler for a like or unlike request. Success is silent. An error is logged and shown as
 * a failure toast whose title depends on the action and on the account's twitterId value. A
 * relogin request is redirected to the activity captured at construction.
 */
package flipboard.util;

import android.content.Context;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.json.JsonObject;
import flipboard.model.SocialAccount;
import flipboard.service.ServiceLoginCallback;

final class LikeItemCallback extends ServiceLoginCallback {
    final boolean like;
    final FlipboardActivity activity;
    final SocialAccount account;

    LikeItemCallback(boolean like, FlipboardActivity flipboardActivity, SocialAccount socialAccount) {
        this.like = like;
        this.activity = flipboardActivity;
        this.account = socialAccount;
    }

    @Override
    public void onResult(JsonObject result) {
    }

    @Override
    public void onError(String errorMessage) {
        // The prefix turns "like" into "unlike" when the like flag is false.
        SocialHelper.LOG.error("failed to %slike item: %s", this.like ? "" : "un", errorMessage);
        Context context = this.activity;
        SocialAccount account = this.account;
        boolean isFavoriteAction = this.like;
        String string;
        // The values "favorite", "star" and "plusOne" each pick their own pair of titles. For
        // example, "star" with like false gives unstar_error_title. A null or any other value
        // falls back to like_error_title or unlike_error_title.
        if (account.twitterId != null) {
            if (account.twitterId.equals("favorite")) {
                string = context.getString(isFavoriteAction ? R.string.favorite_error_title : R.string.unfavorite_error_title);
            } else if (account.twitterId.equals("star")) {
                string = context.getString(isFavoriteAction ? R.string.star_error_title : R.string.unstar_error_title);
            } else if (account.twitterId.equals("plusOne")) {
                string = context.getString(isFavoriteAction ? R.string.plusone_error_title : R.string.unplusone_error_title);
            } else if (isFavoriteAction) {
                string = context.getString(R.string.like_error_title);
            } else {
                string = context.getString(R.string.unlike_error_title);
            }
        } else if (isFavoriteAction) {
            string = context.getString(R.string.like_error_title);
        } else {
            string = context.getString(R.string.unlike_error_title);
        }
        FlipboardToast.showFailure(this.activity, string);
    }

    @Override
    public void showReloginDialog(FlipboardActivity activity, String ownerServiceId, String message) {
        // The activity argument is ignored and the stored one is passed up, so the relogin dialog
        // always attaches to the activity that started the like.
        super.showReloginDialog(this.activity, ownerServiceId, message);
    }
}
