/*
 * Collects the results of shortening several links in the compose text. Each success replaces its
 * long URL in the text, and if that URL is the fragment's current link, swaps the link too. Every
 * counted result of either kind posts a ShortenFinishTask, which reports failures once
 * successCount plus failureCount equals expectedCount.
 */
package flipboard.activities;

import android.widget.TextView;

import flipboard.service.CancellableCallback;
import flipboard.json.JsonObject;

/** Replaces shortened links in the text view. */
final class UrlShortenCallback implements CancellableCallback {
    final ComposeFragment composeFragment;
    final TextView urlView;
    final int expectedCount;
    /**
     * Set by cancel; results that arrive afterwards are dropped and not counted.
     */
    private boolean cancelled;
    int successCount;
    int failureCount;

    UrlShortenCallback(ComposeFragment composeFragment, TextView urlView, int expectedCount) {
        this.composeFragment = composeFragment;
        this.urlView = urlView;
        this.expectedCount = expectedCount;
        this.cancelled = false;
        this.successCount = 0;
        this.failureCount = 0;
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    @Override public final synchronized void onResult(JsonObject response) {
        if (cancelled) {
            return;
        }

        // The response must contain a "meta" object; the long URL comes from it, and the short URL
        // from "result".
        String longUrl = response.getJsonObject("meta").getString("url", null);
        String shortUrl = response.getString("result", null);
        // A missing long URL counts as a failure, so the counts still add up to expectedCount.
        if (longUrl == null) {
            ComposeFragment.logger.warn("Server gave us a null long url in the result, object: ", response);
            failureCount++;
            postCheckComplete();
            return;
        }
        // The counters change inside synchronized methods, while the posted tasks read them later.
        successCount++;
        composeFragment.flipboardManager.postToMainThread(new ReplaceUrlTask(this, longUrl, shortUrl));
        if (longUrl.equals(composeFragment.link)) {
            composeFragment.link = shortUrl;
            composeFragment.flipboardManager.postToMainThread(new UpdateViewTask(this));
        }

        postCheckComplete();
    }

    @Override public final synchronized void onError(String errorMessage) {
        if (cancelled) {
            return;
        }

        failureCount++;
        postCheckComplete();
    }

    private void postCheckComplete() {
        composeFragment.flipboardManager.postToMainThread(new ShortenFinishTask(this));
    }
}
