/*
 * Receives the outcome of posting a reply in a thread. On success it posts a runnable that clears
 * the reply box and fetches again, and it sets a flag so the list scrolls to the new comment. On
 * failure it shows an error dialog, with a different message when the device is offline.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.io.NetworkStatus;
import flipboard.json.JsonObject;
import flipboard.service.ActivityDialogs;
import flipboard.service.ServiceLoginCallback;

final class CommentPostCallback extends ServiceLoginCallback {
    final CommentThreadFragment fragment;

    CommentPostCallback(CommentThreadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(JsonObject jsonObject) {
        this.fragment.service.runOnMainThread(new CommentPostSuccessRunnable(this));
        // The fragment resets this flag once it has scrolled after comments are added.
        this.fragment.scrollToBottom = true;
    }

    @Override
    public final void onError(String error) {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        // A dialog is shown only while the fragment is attached and still has an activity.
        if (this.fragment.attached && activity != null) {
            String buttons;
            String title;
            // A connected device gets the general error text, and an offline device gets the
            // offline text.
            if (NetworkStatus.instance.isConnected()) {
                buttons = activity.getString(R.string.magazine_conversation_new_comment_error_description);
                title = activity.getString(R.string.magazine_conversation_new_comment_error_title);
            } else {
                buttons = activity.getString(R.string.magazine_conversation_new_comment_error_offline);
                title = activity.getString(R.string.magazine_conversation_new_comment_error_title);
            }
            ActivityDialogs.showErrorDialog(activity, title, buttons, false);
        }
    }

    @Override
    public final void showReloginDialog(FlipboardActivity activity, String title, String msg) {
        // The fragment's current activity is used in place of the one passed in.
        super.showReloginDialog((FlipboardActivity) this.fragment.getActivity(), title, msg);
    }
}
