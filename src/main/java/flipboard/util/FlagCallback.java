/*
 * Result handler for the flag comment: success is ignored, and a failure only logs the item's
 * title, reached through FlagConfirmListener and then FlagInappropriateListener.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

final class FlagCallback implements Callback {
    final FlagConfirmListener confirmListener;

    FlagCallback(FlagConfirmListener flagConfirmListener) {
        this.confirmListener = flagConfirmListener;
    }

    @Override
    public void onResult(JsonObject result) {
    }

    @Override
    public void onError(String errorMessage) {
        FlipLog.MAIN.error("failed to flag %s ", new Object[]{this.confirmListener.flagListener.item.title});
    }
}
