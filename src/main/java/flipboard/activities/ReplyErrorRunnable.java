/*
 * Shows an error dialog after a reply fails, choosing the message by whether the network is
 * connected; the title is the same in both cases.
 */
package flipboard.activities;

import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.service.ActivityDialogs;

final class ReplyErrorRunnable implements Runnable {
    final ReplyCallback callback;

    @Override
    public final void run()
    {
        FlipboardActivity flipboardactivity = (FlipboardActivity)callback.sendRunnable.fragment.getActivity();
        // Skipped when the fragment is no longer attached or has no activity, since both the
        // strings and the dialog need a live activity.
        if (callback.sendRunnable.fragment.attached && flipboardactivity != null) {
            String s;
            String title;
            // Connected means the server failed the reply, so the generic text is used; otherwise
            // the offline text is used.
            if (NetworkUtil.instance.isConnected()) {
                s = flipboardactivity.getString(R.string.reply_to_error_generic);
                title = flipboardactivity.getString(R.string.social_action_reply_to_error_title);
            } else {
                s = flipboardactivity.getString(R.string.reply_to_error_offline);
                title = flipboardactivity.getString(R.string.social_action_reply_to_error_title);
            }
            ActivityDialogs.showErrorDialog(flipboardactivity, title, s, false);
        }
    }

    ReplyErrorRunnable(ReplyCallback replycallback)
    {
        callback = replycallback;
    }
}
