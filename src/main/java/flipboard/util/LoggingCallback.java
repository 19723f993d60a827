package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

/**
 * General purpose callback that ignores the result.
 */
final class LoggingCallback implements Callback {
    @Override
    public final void onResult(JsonObject result) {
        // Result and error are both only collected for debug logging, never passed on. Use it only
        // where neither outcome matters.
        FlipLog log = FlipLog.MAIN;
        // debug log arguments, not logged
        (new Object[1])[0] = result;
    }

    @Override
    public final void onError(String errorMessage) {
        FlipLog log = FlipLog.MAIN;
        // debug log arguments, not logged
        (new Object[1])[0] = errorMessage;
    }
}
