package flipboard.activities;

import java.util.List;

import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;

/**
 * Receives the reply to an image upload for a share and keeps what is needed to finish it: the
 * share's callback, its tags and text. Both outcomes continue on the main thread.
 */
final class ShareUploadCallback implements Callback {
    final ShareFragment fragment;
    final Callback callback;
    final List tags;
    final String text;

    ShareUploadCallback(ShareFragment shareFragment, Callback callback, List list, String str) {
        this.fragment = shareFragment;
        this.callback = callback;
        this.tags = list;
        this.text = str;
    }

    public final void onResult(JsonObject json) {
        // Passes itself as the callback for the next step, so later errors also come back through
        // this class's onError.
        FlipboardManager.instance.postToMainThread(new ShareShortUrlRunnable(this, json, this));
    }

    public final void onError(String message) {
        // onError is also called from ShareShortUrlRunnable when a returned URL is not recognized,
        // so that case shows the same failure dialog.
        ShareFragment.log.warn("Uploading image failed: %s", message);
        FlipboardManager.instance.postToMainThread(new ShareUploadFailedRunnable(this));
    }
}
