/*
 * Result handler for the report-author comment. Success is ignored, and a failure logs the item's
 * title reached through ReportAuthorConfirmListener and ReportAuthorDialogListener.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

final class ReportAuthorCallback implements Callback {
    final ReportAuthorConfirmListener confirmListener;

    ReportAuthorCallback(ReportAuthorConfirmListener reportAuthorConfirmListener) {
        this.confirmListener = reportAuthorConfirmListener;
    }

    @Override
    public void onResult(JsonObject result) {
    }

    @Override
    public void onError(String errorMessage) {
        FlipLog.MAIN.error("failed to flag %s ", new Object[]{this.confirmListener.dialogListener.item.title});
    }
}
