/*
 * Receives the URL reservation for a shared photo and moves its work to the main thread: a result
 * goes to ShortUrlUpdater, while an error is logged and shown through UrlErrorDialogTask.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

/**
 * Carries the photo to reserve a URL for; the url field holds the path of its upload copy.
 */
final class UrlReserveCallback implements Callback {
    final ComposeFragment composeFragment;
    final String url;

    UrlReserveCallback(ComposeFragment composeFragment, String formData) {
        this.composeFragment = composeFragment;
        this.url = formData;
    }

    @Override
    public final void onResult(JsonObject obj) {
        composeFragment.flipboardManager.postToMainThread(new ShortUrlUpdater(this, obj));
    }

    @Override
    public final void onError(String errorMessage) {
        ComposeFragment.logger.warn("reserve url failed: %s", new Object[]{errorMessage});
        FlipboardActivity activity = (FlipboardActivity) composeFragment.getActivity();
        // No dialog is posted when the fragment has no activity or that activity is not resumed.
        if (activity != null && activity.resumed) {
            composeFragment.flipboardManager.postToMainThread(new UrlErrorDialogTask(this));
        }
    }
}
