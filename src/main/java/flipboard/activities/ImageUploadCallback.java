/*
 * Receives the result of an image upload for the compose screen and, unless cancel was called,
 * posts a follow-up task. A success goes on to share with attachments, and a failure shows an
 * error dialog. The callback keeps the share callback, the URL list and the text that the later
 * share needs.
 */
package flipboard.activities;

import java.util.List;

import flipboard.service.CancellableCallback;
import flipboard.service.FlipboardManager;
import flipboard.json.JsonObject;

final class ImageUploadCallback implements CancellableCallback {
    final ComposeFragment fragment;
    final CancellableCallback callback;
    final List urls;
    final String shareText;
    /**
     * Set by cancel; any result or error arriving afterwards is dropped without posting anything.
     */
    private boolean cancelled;
    ImageUploadCallback(ComposeFragment fragment, CancellableCallback callback, List urls,
                        String shareText) {
        this.fragment = fragment;
        this.callback = callback;
        this.urls = urls;
        this.shareText = shareText;
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    @Override
    public final void onResult(JsonObject result) {
        if (cancelled) {
            return;
        }
        // This callback is passed both as the parent and as the share callback, so the success
        // task's cancellable callback is this same object.
        FlipboardManager.instance.postToMainThread(new ImageUploadSuccessTask(this, result, this));
    }

    @Override
    public final void onError(String errorMessage) {
        if (cancelled) {
            return;
        }
        ComposeFragment.logger.warn("Uploading image failed: %s", errorMessage);
        FlipboardManager.instance.postToMainThread(new ImageUploadFailureTask(this));
    }
}
