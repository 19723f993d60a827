/*
 * Result handler for saving an item to a read-later service. Success and failure are each reported
 * by posting a runnable to the main thread, which shows a message in the activity's message view.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.service.Callback;

final class SaveToReadLaterCallback implements Callback {
    final FlipboardActivity activity;
    /**
     * serviceName is the label inserted into the user-facing messages, while service appears only
     * in the error log.
     */
    final String serviceName;
    final String service;
    final FeedItem item;

    SaveToReadLaterCallback(FlipboardActivity activity, String serviceName, String service, FeedItem item) {
        this.activity = activity;
        this.serviceName = serviceName;
        this.service = service;
        this.item = item;
    }

    @Override
    public void onResult(JsonObject result) {
        SocialHelper.flipboardInstance.postToMainThread(new SaveSuccessRunnable(this));
    }

    @Override
    public void onError(String errorMessage) {
        // The log records the service and the item's sourceUrl alongside the server's message.
        SocialHelper.LOG.error("failed to save item to %s [%s]: %s", this.service, this.item.sourceUrl, errorMessage);
        SocialHelper.flipboardInstance.postToMainThread(new SaveErrorRunnable(this));
    }
}
