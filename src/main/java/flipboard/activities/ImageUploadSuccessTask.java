/*
 * Continues a share after an image upload returns. The short URL in the response's "result" field
 * must match a pending attachment, which is removed from the map before the share starts with the
 * remaining attachments.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.CancellableCallback;
import flipboard.util.ShareUtil;

final class ImageUploadSuccessTask implements Runnable {
    final ImageUploadCallback parent;
    final JsonObject response;
    final CancellableCallback callback;
    ImageUploadSuccessTask(ImageUploadCallback parent, JsonObject response,
                           CancellableCallback callback) {
        this.parent = parent;
        this.response = response;
        this.callback = callback;
    }

    @Override public final void run() {
        String shortUrl = response.getString("result", null);
        // A null attachment map, or a short URL that is not a key in it, goes to the parent's
        // onError, which logs the problem and posts the failure dialog unless the parent was
        // cancelled.
        if (parent.fragment.attachments == null || parent.fragment.attachments.remove(shortUrl) == null) {
            parent.onError("got unexpected short url: " + shortUrl);
        } else {
            ShareUtil.shareWithAttachments(callback, parent.callback,
                    parent.fragment.attachments, parent.urls, parent.shareText,
                    parent.fragment.reference, parent.fragment.serviceName,
                    parent.fragment.link, parent.fragment.section,
                    (FlipboardActivity) parent.fragment.getActivity());
        }
    }
}
