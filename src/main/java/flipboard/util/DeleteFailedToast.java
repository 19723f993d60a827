/*
 * Shows the delete-failed message with icon id 0 in the message view of the activity reached
 * through the callback's listener; ShareCompletionCallback posts it to the main thread when
 * removing an item fails.
 */
package flipboard.util;

import flipboard.app.R;

final class DeleteFailedToast implements Runnable {
    final ShareCompletionCallback callback;

    DeleteFailedToast(ShareCompletionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.listener.activity.getMessageView().showWithIcon(0,
                callback.listener.activity.getResources().getString(
                        R.string.flip_error_delete_failed));
    }
}
