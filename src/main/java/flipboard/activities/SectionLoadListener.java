/*
 * Observer on DetailActivity's section that waits for the item the detail view should show.
 * IN_PROGRESS events can reveal the loading indicator. Each END_UPDATE stops observing, looks up
 * currentItemId and, if the item is found, posts ShowDetailRunnable. While the item is still
 * missing, it re-registers and fetches more after a delay, up to a fixed number of attempts, and
 * otherwise hides the loading indicator.
 */
package flipboard.activities;

import flipboard.service.SectionEvent;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

final class SectionLoadListener implements Observer {
    /**
     * Counts the END_UPDATE events this listener handles; the retry below stops once the count
     * reaches 40.
     */
    int loadAttempts;
    final DetailActivity activity;

    SectionLoadListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object source, Object event, Object data) {
        SectionEvent type = (SectionEvent) event;
        switch (type) {
            case IN_PROGRESS:
                activity.manager.postToMainThread(new LoadingStateRunnable(this, data));
                return;
            case END_UPDATE:
                loadAttempts++;
                // Observation is dropped before any checks and restored only when a retry is
                // scheduled, so a finished load sends no more events here.
                activity.section.removeObserver(this);
                activity.fetchNewSection = false;
                if (activity.section.hasItems()) {
                    activity.currentItem = activity.section.findItem(activity.currentItemId);
                    if (activity.currentItem != null && !activity.isFinishing()) {
                        activity.manager.postToMainThread(new ShowDetailRunnable(this));
                    }
                } else {
                    FlipLog.MAIN.warn("Section has no items in detailview");
                }
                if (activity.currentItem == null) {
                    // The item may not be loaded yet: fetch more of the section and try again
                    if (activity.section.hasItems() && this.loadAttempts < 40 && !activity.section.isEndOfFeed()) {
                        // Because loadAttempts is incremented before the check, the 39th
                        // END_UPDATE still schedules a retry and the 40th gives up, so at most 39
                        // refetches run, each after a delay of 50.
                        activity.fetchNewSection = true;
                        activity.section.addObserver(this);
                        activity.manager.postDelayedToMain(50, new ReloadSectionRunnable(this));
                        return;
                    }
                    FlipLog.MAIN.warn("DetailView is null after section load, showing no-content view instead");
                    // Hiding the indicator is skipped once the activity is finishing.
                    if (!activity.isFinishing()) {
                        activity.manager.postToMainThread(new HideLoadingRunnable(this));
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
