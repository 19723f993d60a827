/*
 * Finishes the feed activity once the flag post completes, whatever the outcome. Success posts
 * FinishActivityRunnable to the main thread to finish it.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.util.FlipLog;

final class FlagResultCallback implements Callback {
	final FlagConfirmDialogListener flagConfirmListener;

	FlagResultCallback(FlagConfirmDialogListener flagConfirmListener) {
        this.flagConfirmListener = flagConfirmListener;
	}

	@Override
	public final void onResult(JsonObject result) {
		flagConfirmListener.flagClickListener.feedActivity.manager.postToMainThread(new FinishActivityRunnable(this));
	}

	@Override
	public final void onError(String errorMessage) {
		// On error, logs the item's title and then calls finish directly instead of posting.
		FlipLog.MAIN.warn("failed to flag %s ", flagConfirmListener.flagClickListener.item.title);
		flagConfirmListener.flagClickListener.feedActivity.finish();
	}
}
