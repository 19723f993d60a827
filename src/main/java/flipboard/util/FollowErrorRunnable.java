/*
 * Builds and shows the error dialog after a failed follow or subscribe. The title and message are
 * picked from three inputs: whether the account's followActionType is "subscribe", whether the
 * server said the user was already followed, and whether the device is online. FollowUserCallback
 * posts it with the already-followed flag.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.NetworkUtil;
import flipboard.model.SocialAccount;

final class FollowErrorRunnable implements Runnable {
    final FollowUserCallback callback;
    final boolean alreadyFollowing;

    FollowErrorRunnable(FollowUserCallback followUserCallback, boolean isAlreadyFollower) {
        this.callback = followUserCallback;
        this.alreadyFollowing = isAlreadyFollower;
    }

    @Override
    public void run() {
        String string;
        // If the activity is not resumed the error is dropped: nothing is shown and nothing is
        // kept for later.
        if (this.callback.listener.activity.resumed) {
            OptionsDialogFragment df = new OptionsDialogFragment();
            Context activity = this.callback.listener.activity;
            SocialAccount account = this.callback.listener.account;
            boolean isAlreadyFollower = this.alreadyFollowing;
            // A null followActionType counts as follow. For example, type "follow" with the
            // already-following flag set gives the already-following title; with the flag clear it
            // gives the plain follow title. Type "subscribe" always gets the subscribe title.
            if (account.followActionType == null || !account.followActionType.equals("subscribe")) {
                if (isAlreadyFollower) {
                    string = activity.getResources().getString(R.string.social_error_already_following_title);
                } else {
                    string = activity.getResources().getString(R.string.follow_error_title);
                }
            } else {
                string = activity.getResources().getString(R.string.subscribe_error_title);
            }
            df.title = string;
            activity = this.callback.listener.activity;
            account = this.callback.listener.account;
            isAlreadyFollower = this.alreadyFollowing;
            boolean isOnline = NetworkUtil.instance.isOnline();
            String message;
            // The message follows the same split, and connectivity is also checked. For subscribe,
            // the already-following flag is ignored: online gives the generic message, offline the
            // offline one. For follow, already-following wins over connectivity. For example,
            // follow, not already following and offline gives follow_error_offline.
            if (account.followActionType == null || !account.followActionType.equals("subscribe")) {
                if (isAlreadyFollower) {
                    message = activity.getResources().getString(R.string.social_error_already_following_msg);
                } else if (isOnline) {
                    message = activity.getResources().getString(R.string.follow_error_generic);
                } else {
                    message = activity.getResources().getString(R.string.follow_error_offline);
                }
            } else if (isOnline) {
                message = activity.getResources().getString(R.string.subscribe_error_generic);
            } else {
                message = activity.getResources().getString(R.string.subscribe_error_offline);
            }
            df.message = message;
            // Only an OK button is set and no listener is attached, so the dialog is
            // informational.
            df.setPositiveTextRes(R.string.ok_button);
            df.show(this.callback.listener.activity.getSupportFragmentManager(), "error");
        }
    }
}
