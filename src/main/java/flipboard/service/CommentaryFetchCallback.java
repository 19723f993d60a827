/*
 * Wraps a commentary callback so that the ids the sync queue holds for this fetch are released
 * whatever the outcome.
 */
package flipboard.service;

import flipboard.model.CommentaryResult;

import java.util.List;

/**
 * Releases the fetched ids from the queue, then hands the outcome on.
 */
final class CommentaryFetchCallback implements CommentaryCallback {
    final SyncQueue queue;
    final List<String> ids;
    final CommentaryCallback callback;

    CommentaryFetchCallback(SyncQueue queue, List<String> ids, CommentaryCallback callback) {
        this.queue = queue;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    public final void onResult(CommentaryResult result) {
        // Release comes first on both paths, so the ids are free again before the wrapped callback
        // runs, even if that callback then fails.
        queue.release(ids);
        callback.onResult(result);
    }

    @Override
    public final void onError(String message) {
        queue.release(ids);
        callback.onError(message);
    }
}
