package flipboard.service;

import android.content.Context;

import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The commentary ids being fetched, so an id is asked for once at a time. Offline, the ids are
 * answered at once with an empty result, as nothing is kept on the device.
 */
final class SyncQueue {
    final Context context;
    final ConcurrentHashMap<String, String> pendingIds = new ConcurrentHashMap<String, String>();

    SyncQueue(Context context) {
        this.context = context;
    }

    final void release(List<String> ids) {
        for (String id : ids) {
            pendingIds.remove(id);
        }
    }

    final void loadLocally(List<String> ids, CommentaryCallback callback) {
        release(ids);
        CommentaryResult result = new CommentaryResult();
        result.items = new ArrayList<CommentaryItem>();
        callback.onResult(result);
    }
}
