/*
 * Callback for a flag request on the commentary list's item. Success is ignored, and a failure
 * only logs the item's title to the main log, without the error message.
 */
package flipboard.gui;

import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.util.FlipLog;

final class CommentaryFlagListener implements Callback {
    final CommentaryList commentaryList;

    CommentaryFlagListener(CommentaryList commentaryList) {
        this.commentaryList = commentaryList;
    }

    @Override
    public final void onResult(JsonObject result) {
    }

    @Override
    public final void onError(String errorMessage) {
        FlipLog flipLog = FlipLog.MAIN;
        String format = "failed to flag %s ";
        Object[] args = new Object[1];
        args[0] = commentaryList.item.title;
        flipLog.info(format, args);
    }
}
