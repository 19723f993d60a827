/*
 * Result handler for the follow-all request sent by FollowAllConfirmation: a success is ignored,
 * and a failure is only written to the service log with its message.
 */
package flipboard.gui.section;

import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;

final class FollowAllCallback implements Callback {
    final FollowAllConfirmation confirmation;

    FollowAllCallback(FollowAllConfirmation followAllConfirmation) {
        this.confirmation = followAllConfirmation;
    }

    @Override
    public final void onResult(JsonObject json) {
    }

    @Override
    public final void onError(String errorMessage) {
        FlipboardManager.serviceLog.error("Could not follow all users - " + errorMessage);
    }
}
