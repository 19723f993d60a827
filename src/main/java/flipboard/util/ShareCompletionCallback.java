package flipboard.util;

import flipboard.activities.FeedActivity;
import flipboard.json.JsonObject;
import flipboard.service.Callback;

/** Callback for removing an item from a magazine. */
final class ShareCompletionCallback implements Callback {
        final ShareAfterLoginDialogListener listener;

        ShareCompletionCallback(ShareAfterLoginDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onResult(JsonObject result) {
            // A FeedActivity reopens the item on the main thread. Any other activity has the item
            // removed from the section directly (addToSection removes it).
            if (listener.activity instanceof FeedActivity) {
                SocialHelper.flipboardInstance.postToMainThread(new ReloadFeedRunnable(this));
            } else {
                SocialHelper.addToSection(listener.item, listener.section);
            }
        }

        @Override
        public final void onError(String errorMessage) {
            // The failure toast touches views, so it is posted to the main thread.
            SocialHelper.flipboardInstance.postToMainThread(new DeleteFailedToast(this));
        }
    }
