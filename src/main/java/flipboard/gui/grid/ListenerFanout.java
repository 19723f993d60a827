/*
 * Fans one result callback out to many: a result map or an error message is passed to each
 * listener in list order.
 */
package flipboard.gui.grid;

import flipboard.service.ResultCallback;

import java.util.LinkedHashMap;
import java.util.List;

final class ListenerFanout implements ResultCallback {
    final DragDropGrid grid;
    final List listeners;

    ListenerFanout(DragDropGrid dragDropGrid, List list) {
        this.grid = dragDropGrid;
        this.listeners = list;
    }

    @Override
    public final void onResult(Object obj) {
        // The result must be a LinkedHashMap, or the cast throws before any listener runs.
        LinkedHashMap linkedHashMap = (LinkedHashMap) obj;
        // A listener that throws stops delivery to the listeners after it.
        for (ResultCallback onResult : (List<ResultCallback>) this.listeners) {
            onResult.onResult(linkedHashMap);
        }
    }

    @Override
    public final void onError(String str) {
        for (ResultCallback onError : (List<ResultCallback>) this.listeners) {
            onError.onError(str);
        }
    }
}
