/*
 * Completes a mark-unread save. Success refreshes unread state through the static
 * FeedActivity.refreshUnreadState; failure only logs a warning that names the listener's section.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.util.FlipLog;

final class MarkUnreadCallback implements Callback {
	final MarkUnreadClickListener markUnreadListener;

	MarkUnreadCallback(MarkUnreadClickListener markUnreadListener) {
        this.markUnreadListener = markUnreadListener;
	}

	@Override
	public final void onResult(JsonObject result) {
        FeedActivity.refreshUnreadState();
	}

	@Override
	public final void onError(String errorMessage) {
		FlipLog.MAIN.warn("failed to mark unread %s ", markUnreadListener.service);
	}
}
