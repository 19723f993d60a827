package flipboard.model;

import flipboard.activities.FlipboardActivity;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceLoginCallback;

import java.lang.ref.WeakReference;

/**
 * Forwards results to a weakly referenced callback. On failure the like state of the
 * item is reverted.
 */
public final class FeedItemCallback extends ServiceLoginCallback {
    final Section loader;

    final FeedItem item;

    final WeakReference callbackRef;

    final boolean removeLike;

    public FeedItemCallback(FeedItem item, WeakReference callbackRef, Section loader, boolean removeLike) {
        super();
        this.item = item;
        this.callbackRef = callbackRef;
        this.loader = loader;
        this.removeLike = removeLike;
    }

    @Override
    public final void onResult(JsonObject object) {
        ServiceLoginCallback callback = (ServiceLoginCallback) callbackRef.get();
        // Once the callback has been collected, the section is not marked changed and no refresh
        // is posted.
        if (callback != null) {
            callback.onResult(object);
            loader.markChanged(true);
            // The refresh is posted with a delay under the "FeedItem:notifySuccess" key.
            FlipboardManager.instance.postWithDelay("FeedItem:notifySuccess", new RefreshTask(this));
        }
    }

    @Override
    public final void onError(String message) {
        // Sets liked to the opposite of removeLike before the callback check, so this happens even
        // when the callback is gone.
        item.setLiked(!removeLike);
        ServiceLoginCallback callback = (ServiceLoginCallback) callbackRef.get();
        if (callback != null) {
            callback.onError(message);
        }
    }

    @Override
    public final void showReloginDialog(FlipboardActivity activity, String prompt, String service) {
        // Same like reset as in onError, done before the relogin dialog is passed on.
        item.setLiked(!removeLike);
        ServiceLoginCallback callback = (ServiceLoginCallback) callbackRef.get();
        if (callback != null) {
            callback.showReloginDialog(activity, prompt, service);
        }
    }
}
