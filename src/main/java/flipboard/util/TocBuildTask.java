/*
 * Observes first-launch sections and turns the outcome of their loading into UI steps posted to
 * the main thread. EXCEPTION events record the first exception. An IN_PROGRESS event carrying
 * false ends observation of that section and chooses among the finish, alert and failure
 * runnables. cancel stops a build only once and schedules the cleanup, and onSuccess and onFailure
 * are empty hooks for subclasses.
 */
package flipboard.util;

import android.os.SystemClock;

import flipboard.activities.FlipboardActivity;
import flipboard.io.UsageTracker;
import flipboard.model.FeedItem;
import flipboard.service.ActivityDialogs;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.ItemException;
import flipboard.service.SectionEvent;
import flipboard.service.ServiceDownException;

public class TocBuildTask implements Observer {
    FlipboardActivity activity;
    int count;
    /**
     * Set only by cancel; read here and by TocReadyPollTask to stop waiting for the config.
     */
    public boolean cancelled;
    Exception exception;
    /**
     * Set from hasItems() of each finished section until one has items; true sends the build to
     * the finish path and makes later completions skip the decision.
     */
    boolean failed;

    public TocBuildTask(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object feedSection, Object sectionEvent, Object param) {
        Section sect = (Section)feedSection;
        SectionEvent e = (SectionEvent)sectionEvent;
        FlipboardManager app = FlipboardManager.instance;
        switch (e) {
            case IN_PROGRESS:
                // False marks the end of loading for this section. For example, cover stories
                // finishing with items and no exception post FirstLaunchFinishRunnable, while
                // finishing empty posts ShowFailureDialogRunnable and calls onFailure.
                if (!(Boolean) param) {
                    sect.removeObserver(this);
                    if (!this.failed) {
                        this.failed = sect.hasItems();
                        if (!this.cancelled) {
                            if (this.exception != null) {
                                onFailure();
                            }
                            // An ItemException shows an alert only when its item has the alert
                            // endpoint and summary text; otherwise nothing further is posted.
                            if (this.exception instanceof ItemException) {
                                FeedItem item = ((ItemException) this.exception).item;
                                if (item != null && item.endpoint != null && item.endpoint.equals("alert") && item.summaryText != null) {
                                    app.postToMainThread(new ShowAlertRunnable(this, item));
                                }
                            } else if (!(this.exception instanceof ServiceDownException)) {
                                if (this.failed) {
                                    app.postToMainThread(new FirstLaunchFinishRunnable(this, app));
                                    return;
                                }
                                app.postToMainThread(new ShowFailureDialogRunnable(this));
                                onFailure();
                                return;
                            }
                        }
                    }
                }
                break;
            case EXCEPTION:
                // Only the first exception is kept, so later ones do not change the outcome.
                if (this.exception == null) {
                    this.exception = (Exception) param;
                }
                break;
            default:
                break;
        }
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    /**
     * Acts once per task: it records the elapsed time, hands the building dialog tag to
     * showAlertDialog, and delays the cleanup through postWithDelay under the TOCBuilder:cancel
     * key.
     */
    public void cancel() {
        FlipboardManager app = FlipboardManager.instance;
        if (!this.cancelled) {
            this.cancelled = true;
            UsageTracker.trackDuration("BuildTOCCancelled", SystemClock.elapsedRealtime() - TocBuilder.startTime);
            ActivityDialogs.showAlertDialog(this.activity, TocBuilder.dialogTag);
            app.postWithDelay("TOCBuilder:cancel", new CancelTocRunnable(this, app));
        }
    }
}
