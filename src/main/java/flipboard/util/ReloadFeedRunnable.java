/*
 * Reopens the listener's item in its section; the cast holds because ShareCompletionCallback posts
 * this only when the activity is a FeedActivity.
 */
package flipboard.util;

import flipboard.activities.FeedActivity;

final class ReloadFeedRunnable implements Runnable {
            final ShareCompletionCallback callback;

            ReloadFeedRunnable(ShareCompletionCallback callback) {
                this.callback = callback;
            }

            @Override
            public final void run() {
                ((FeedActivity) callback.listener.activity).openItemInSection(
                        callback.listener.item, callback.listener.section);
            }
        }
