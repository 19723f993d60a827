package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

/**
 * General purpose callback that ignores the result.
 */
final class LoggingCallback implements Callback {
    @Override
    public final void onResult(JsonObject result) {
        // Use it only where neither outcome matters.
    }

    @Override
    public final void onError(String errorMessage) {
    }
}
