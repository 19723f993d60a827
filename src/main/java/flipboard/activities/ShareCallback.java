/*
 * Handles the result of sharing a magazine: logs one usage event per service ID, with success or
 * failure, then posts the follow-up to the main thread. Success and cancel both finish the
 * activity; an error shows a toast if the fragment still has an activity.
 */
package flipboard.activities;

import android.support.v4.app.FragmentActivity;

import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.service.CancellableCallback;
import flipboard.service.FlipboardManager;

import java.util.Set;

final class ShareCallback implements CancellableCallback {
    final SharePromoteFragment fragment;
    final Set<String> serviceIds;

    ShareCallback(SharePromoteFragment promotefragment, Set<String> set) {
        fragment = promotefragment;
        serviceIds = set;
    }

    @Override
    public final void onResult(JsonObject jsonobject) {

        // Each event carries the item count, the magazine's remote ID and the reference link.
        for (String s : serviceIds)
            UsageEvent.submitShareEvent(true, fragment.numItems, fragment.magazine.remoteId, fragment.referenceLink, s);

        FlipboardManager.instance.postToMainThread(new FinishRunnable(this));
    }

    @Override
    public final void onError(String s) {

        for (String serviceId : serviceIds)
            UsageEvent.submitShareEvent(false, fragment.numItems, fragment.magazine.remoteId, fragment.referenceLink, serviceId);

        FragmentActivity fragmentactivity = fragment.getActivity();
        // No toast is posted once the fragment is detached, since the toast needs a context.
        if (fragmentactivity != null)
            FlipboardManager.instance.postToMainThread(new ShowShareErrorRunnable(this, fragmentactivity));
    }

    @Override
    public final void cancel() {

        FlipboardManager.instance.postToMainThread(new FinishOnCancelRunnable(this));
    }
}
