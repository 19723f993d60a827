/*
 * Result handler for a follow request: success is ignored, and a failure is logged, then shown
 * through FollowErrorRunnable.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

final class FollowUserCallback implements Callback {
    final FollowUserListener listener;

    FollowUserCallback(FollowUserListener followUserListener) {
        this.listener = followUserListener;
    }

    @Override
    public void onResult(JsonObject result) {
    }

    @Override
    public void onError(String errorMessage) {
        SocialHelper.LOG.error("failed to follow %s on %s: %s", this.listener.item.authorId, this.listener.item.sourceType, errorMessage);
        boolean isAlreadyFollowedError = false;
        if (errorMessage != null) {
            // A null message counts as a generic failure. Otherwise surrounding whitespace and
            // case are ignored, so " Already Followed " matches.
            isAlreadyFollowedError = errorMessage.trim().equalsIgnoreCase("already followed");
        }
        // The dialog work is handed to postToMainThread instead of being run inside this callback.
        SocialHelper.flipboardInstance.postToMainThread(new FollowErrorRunnable(this, isAlreadyFollowedError));
    }
}
