/*
 * Reacts to the also-flipped result of a flip. When the result carries at least one item, it
 * records that the screen has been seen once more, turns the items into strings and launches
 * SharePromoteActivity with them together with the parent's section key and flip message, then
 * logs a display usage event. An error only logs a hide usage event for the same flip message.
 */
package flipboard.util;

import android.os.Bundle;

import flipboard.activities.SharePromoteActivity;
import flipboard.model.AlsoFlippedResult;
import flipboard.model.FlipKind;
import flipboard.model.UsageValue;
import flipboard.service.AdCallback;
import flipboard.service.FlipboardManager;

/**
 * Callback for the "also flipped" result of a flip.
 */
final class AlsoFlippedCallback implements AdCallback {
    final ShareResponseHandler parent;
    /**
     * Times the also-flipped screen was seen before this result; zero marks the first showing,
     * which also stores the first timestamp.
     */
    final int seenCount;

    AlsoFlippedCallback(ShareResponseHandler parent, int seenCount) {
        this.parent = parent;
        this.seenCount = seenCount;
    }

    @Override
    public final void onResult(AlsoFlippedResult resultObject) {
        AlsoFlippedResult result = resultObject;
        // A null result, a null list or an empty list shows nothing and logs nothing.
        if (result != null && result.items != null && !result.items.isEmpty()) {
            Bundle extra = new Bundle();
            String[] ids = new String[result.items.size()];
            // Each item is turned into a string with toString in list order, so ids[i] matches
            // items.get(i).
            for (int i = 0; i < ids.length; i++) {
                ids[i] = result.items.get(i).toString();
            }
            if (seenCount == 0) {
                FlipboardManager.instance.preferences.edit().putLong("first.also.flip.timestamp", System.currentTimeMillis()).apply();
            }
            // Written from the captured count rather than read back, so a seenCount of 2 stores 3
            // whatever the preference holds now.
            FlipboardManager.instance.preferences.edit().putInt("also.flip.seen.count", seenCount + 1).apply();
            AndroidUtil.apply(FlipboardManager.instance.preferences.edit());
            extra.putStringArray("flipboard.extra.feeditem.result", ids);
            extra.putBoolean("flipboard.extra.show.also.flipped", true);
            extra.putString("flipboard.extra.from.section.remote.id", parent.itemSectionKey);
            extra.putString("flipboard.extra.from.item.remote.id", parent.flipMessage);
            FlipboardManager.instance.launchActivity(SharePromoteActivity.class, extra);

            ShareUtil.logUsage(FlipKind.also_flipped, UsageValue.display, parent.flipMessage);
        }
    }

    @Override
    public final void onError(String errorMessage) {
        ShareUtil.logUsage(FlipKind.also_flipped, UsageValue.hide, parent.flipMessage);
    }
}
