/*
 * Receives the outcome of sending a composed message and posts the matching success or failure
 * task, unless cancel has already been called.
 */
package flipboard.activities;

import flipboard.service.CancellableCallback;
import flipboard.json.JsonObject;

final class SendMessageCallback implements CancellableCallback {
    final ComposeFragment fragment;
    /**
     * Package-visible flag; once it is set, later results and errors are ignored without any
     * logging.
     */
    boolean cancelled;
    SendMessageCallback(ComposeFragment parent) {
        this.fragment = parent;
    }

    @Override public final void cancel() {
        cancelled = true;
    }

    @Override public final void onResult(JsonObject result) {
        if (cancelled) {
            return;
        }
        fragment.flipboardManager.postToMainThread(new SendSuccessTask(this));
    }

    @Override public final void onError(String errorMessage) {
        if (cancelled) {
            return;
        }
        // Only errors are logged; on success the result object is never read.
        ComposeFragment.logger.warn("Sending message failed: %s", errorMessage);
        fragment.flipboardManager.postToMainThread(new SendFailureTask(this));
    }
}
