package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.util.ShareUtil;

/**
 * Continues a share after an upload reply on the main thread. The returned short URL must match a
 * link reserved earlier in shareExtras; otherwise the upload counts as failed. On a match, the
 * share is sent with its attachments to the selected magazine.
 */
final class ShareShortUrlRunnable implements Runnable {
    final ShareUploadCallback parent;
    final JsonObject result;
    final Callback callback;

    ShareShortUrlRunnable(ShareUploadCallback shareUploadCallback, JsonObject jsonObject, Callback callback) {
        this.parent = shareUploadCallback;
        this.result = jsonObject;
        this.callback = callback;
    }

    public final void run() {
        String shortUrl = this.result.getString("result", null);
        FlipboardActivity shareActivity;
        // Removing the entry both checks it and consumes it, so the same URL cannot be accepted
        // twice. A missing map fails the same way.
        if (this.parent.fragment.shareExtras == null || this.parent.fragment.shareExtras.remove(shortUrl) == null) {
            // This goes through the upload callback's error path, which logs and shows the upload
            // failed dialog.
            this.parent.onError("got unexpected short url: " + shortUrl);
            return;
        }
        shareActivity = (FlipboardActivity) this.parent.fragment.getActivity();
        // The first callback is the upload callback itself, as passed in by ShareUploadCallback.
        // selectedMagazine must be set by now, or reading remoteId throws.
        ShareUtil.shareWithAttachments(this.callback, this.parent.callback, this.parent.fragment.shareExtras, this.parent.tags, this.parent.text, this.parent.fragment.reference, this.parent.fragment.selectedMagazine.remoteId, this.parent.fragment.referenceLink, this.parent.fragment.section, shareActivity);
    }
}
