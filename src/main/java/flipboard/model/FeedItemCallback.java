package flipboard.model;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceLoginCallback;

/**
 * Forwards results to the callback, which it keeps while the request runs. On failure the like
 * state of the item is reverted.
 */
public final class FeedItemCallback extends ServiceLoginCallback {
    final Section loader;

    final FeedItem item;

    final ServiceLoginCallback callbackRef;

    final boolean removeLike;

    public FeedItemCallback(FeedItem item, ServiceLoginCallback callbackRef, Section loader, boolean removeLike) {
        super();
        this.item = item;
        this.callbackRef = callbackRef;
        this.loader = loader;
        this.removeLike = removeLike;
    }

    @Override
    public final void onResult(JsonObject object) {
        callbackRef.onResult(object);
        loader.markChanged(true);
        // The refresh is posted with a delay under the "FeedItem:notifySuccess" key.
        FlipboardManager.instance.postWithDelay("FeedItem:notifySuccess", new RefreshTask(this));
    }

    @Override
    public final void onError(String message) {
        // Sets liked to the opposite of removeLike before the callback is told.
        item.setLiked(!removeLike);
        callbackRef.onError(message);
    }

    @Override
    public final void showReloginDialog(FlipboardActivity activity, String prompt, String service) {
        // Same like reset as in onError, done before the relogin dialog is passed on.
        item.setLiked(!removeLike);
        callbackRef.showReloginDialog(activity, prompt, service);
    }
}
