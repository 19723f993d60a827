/*
 * Receives the outcome of a reply sent from the social card and hands each follow-up to the main
 * thread. Success schedules a comment list refresh after 2000 ms, an error posts an error dialog,
 * and a relogin prompt also restores the unsent text. It keeps the sending runnable, to reach the
 * fragment, and the local comment added before the request.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.model.Comment;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceLoginCallback;

final class ReplyCallback extends ServiceLoginCallback {

    final SendReplyRunnable sendRunnable;
    final Comment comment;

    @Override
    public final void onResult(JsonObject result) {
        FlipboardManager.instance.postDelayedToMain(2000L, new RefreshCommentsRunnable(this));
    }

    @Override
    public final void onError(String error) {

        sendRunnable.fragment.flipboardManager.postToMainThread(new ReplyErrorRunnable(this));
    }

    @Override
    public final void showReloginDialog(FlipboardActivity flipboardactivity, String service,
    String msg) {

        // The fragment's current activity is used in place of the one passed in.
        super.showReloginDialog((FlipboardActivity)sendRunnable.fragment.getActivity(), service, msg);
        sendRunnable.fragment.flipboardManager.postToMainThread(new RestoreReplyRunnable(this));
    }

    ReplyCallback(SendReplyRunnable sendreplyrunnable, Comment comment) {
        sendRunnable = sendreplyrunnable;
        this.comment = comment;
    }
}
