/*
 * Completion callback of the session started by BuildTocRunnable. It ignores the value it receives
 * and posts DismissProgressRunnable to the main thread for the stored activity.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.FlipboardManager;

final class TocLoadedCallback implements LoadCallback<Object> {
    final FlipboardManager app;
    final FlipboardActivity activity;

    TocLoadedCallback(FlipboardManager app, FlipboardActivity activity) {
        this.app = app;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        this.app.postToMainThread(new DismissProgressRunnable(this));
    }
}
