package flipboard.util;

import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.ShareUpdater;
import flipboard.service.FlipboardManager;

/**
 * Shows the success message of a {@link ShareCallback} and passes its item on
 * to a {@link ShareUpdater}.
 */
final class ShareSuccessRunnable implements Runnable {
    final ShareCallback callback;
    final String message;

    ShareSuccessRunnable(ShareCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public final void run() {
        callback.activity.getMessageView().showWithIcon(R.drawable.progress_check, message);
        FeedItem item = callback.item;
        // The item must be its own primary item. This is only checked when assertions are enabled.
        assert item == item.getPrimaryItem();
        // The update is posted, so it runs after this runnable returns.
        FlipboardManager.instance.postToMainThread(new ShareUpdater(item));
    }
}
