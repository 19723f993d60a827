/*
 * Runnable that opens the refresh listener's item in its activity, which is cast to FeedActivity;
 * SectionRefreshListener posts it only after checking that type.
 */
package flipboard.util;

import flipboard.activities.FeedActivity;

final class FeedOpenRunnable implements Runnable {
    final SectionRefreshListener listener;

    FeedOpenRunnable(SectionRefreshListener sectionRefreshListener) {
        this.listener = sectionRefreshListener;
    }

    @Override
    public void run() {
        ((FeedActivity) this.listener.activity).onItemOpened(this.listener.item);
    }
}
