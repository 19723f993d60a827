/*
 * Runs an offline sync of a list of sections and tracks it with a progress dialog. startSync
 * checks connectivity, shows the dialog, registers a network observer and starts a SyncThread that
 * runs syncAllSections. That method queues every unsubscribed section into one update session. It
 * then waits on this object until pending sections, image downloads and item loads reach zero,
 * while the listener classes lower those counters under the same lock and call notify. Whichever
 * of finishSync, failSync, cancelSync or closeDialog runs first ends the sync, because closeDialog
 * sets stopped and each later call returns early.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.dialog.ProgressDialog;
import flipboard.io.DownloadManager;
import flipboard.io.DownloadTask;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Manages the offline sync of sections and their images, and the related progress dialog. */
public final class SyncManager {

    static final FlipLog           log = FlipLog.getLogger("sync");

    /**
     * The current user at construction time, used to create the update session and to save user
     * state.
     */
    final User dataManager;
    final FlipboardActivity activity;
    final ProgressDialog  progressDialog;
    /**
     * Copy of the given list with hidden sections removed.
     */
    final List<Section>  sections;

    /**
     * Every download started by fetchFeedItem. Its size is the progress denominator, and all of
     * them are cancelled when the sync stops.
     */
    List<DownloadTask> fetchedItems;
    Observer<NetworkUtil, Boolean, Boolean> fetchListener;
    /**
     * Whether the device was on wifi when the manager was built; SyncFetchListener reads it.
     */
    boolean wasOnline;
    /**
     * Set once by closeDialog. It ends the wait loop and turns every later end-of-sync call into a
     * no-op.
     */
    boolean stopped;
    /**
     * These counters are shared with the listener classes and are changed only while this object's
     * lock is held.
     */
    int completedItems;
    int pendingItems;
    int pendingFetches;
    int pendingSections;

    public SyncManager(FlipboardActivity activity, List<Section> list) {
        this.activity = activity;
        dataManager = FlipboardManager.instance.currentUser;
        sections = new ArrayList<Section>(list);
        // Hidden sections are dropped here, so they are never fetched.
        if (sections.size() > 0) {
            for (Iterator<Section> itersections = sections.iterator(); itersections.hasNext();) {
                Section section = itersections.next();
                if (section.hidden)
                    itersections.remove();
            }
        }
        progressDialog = new ProgressDialog(activity, activity.getString(R.string.sync_fetching));
        progressDialog.setProgress(0);
        progressDialog.setOnCancelListener(new SyncCancelListener(this));
        fetchedItems = new ArrayList<DownloadTask>();
        wasOnline = NetworkUtil.instance.isWifi();
    }

    public final void startSync() {
        // Without a connection only a failure toast is shown; no dialog, observer or thread is
        // started.
        if (!NetworkUtil.instance.isConnected()) {
            FlipboardToast.showFailure(activity, activity.getString(R.string.sync_no_internet));
            return;
        }
        UsageEvent event = new UsageEvent("event");
        event.set("id", "fetchForOffline");
        event.submit();
        progressDialog.show();
        // The observer registered here is removed again by closeDialog.
        fetchListener = new SyncFetchListener(this);
        NetworkUtil.instance.addObserver(fetchListener);
        Thread thread = new SyncThread(this, "sync");
        thread.start();
    }

    /**
     * Null URLs and downloads the manager does not return are skipped, so pendingItems counts only
     * tasks that got a SyncItemListener. The priority given to the listener is at least 10.
     */
    private synchronized void fetchFeedItem(String url, int priority) {
        if (url != null) {
            DownloadTask task = DownloadManager.instance.download(url, false, false);
            if (task != null) {
                fetchedItems.add(task);
                pendingItems++;
                task.addObserver(new SyncItemListener(this, Math.max(10, priority)));
            }
        }
    }

    /**
     * Called by SyncSectionListener when a section's update is done. It queues a download for each
     * item's scaled image and for its primary item's image, with priorities that fall with dbId
     * and item position: for dbId 2 the first item gets 90, its primary image 80, and the next
     * item 89. It then makes one load request for the ids of items up to date now, even when that
     * list is empty.
     */
    final synchronized void onSectionSynced(Section section) {
        pendingSections--;
        notify();
        long now = System.currentTimeMillis();
        List<String> postNiterisSections = new ArrayList<String>();
        int priority = 100 - 5 * section.dbId;
        if (section.items != null) {
            for (FeedItem item : section.items) {
                fetchFeedItem(item.getScaledImageUrl(FlipboardApplication.instance.displayWidth, FlipboardApplication.instance.displayHeight), priority);
                FeedItem primaryItem = item.getPrimaryItem();
                if (primaryItem != null && primaryItem.imageInfo != null) {
                    fetchFeedItem(primaryItem.imageInfo.getBestUrl(), priority - 10);
                }
                priority--;
                if (item.isUpToDateAt(now))
                    postNiterisSections.add(item.getIdString());
            }
        }
        pendingFetches++;
        FlipboardManager.instance.loadItems(postNiterisSections, new SyncCounterCallback(this));
    }

    /**
     * Runs on SyncThread and holds this lock except inside wait, which releases it so listeners
     * can change the counters. The loop wakes on notify or after a second, and ends when stopped
     * is set or all three counters are zero.
     */
    final synchronized void syncAllSections() throws InterruptedException {
        long startService = NetworkUtil.instance.networkTimeMs;
        Observer<Section, SectionEvent, Object> sectionListener = new SyncSectionListener(this);
        FeedUpdateTask task = FlipboardManager.instance.createSession(dataManager, false, false);
        for (Section section : sections) {
            if (!section.state.subscribed) {
                pendingSections++;
                task.addSection(section, null, null);
                section.addObserver(sectionListener);
            }
        }
        dataManager.saveUserState();
        task.start();
        while (!stopped && (pendingSections > 0 || pendingItems > 0 || pendingFetches > 0)) {
            // closeDialog does not notify, so after a cancel or failure this loop sees stopped
            // within about a second.
            wait(1000);
        }
        // finishSync does nothing once the sync is stopped, so a cancelled or failed sync never
        // shows the completion dialog.
        finishSync(NetworkUtil.instance.networkTimeMs - startService);
    }

    private synchronized void finishSync(long elapsedMs) {
        if (stopped)
            return;
        closeDialog();
        FlipboardManager.instance.postToMainThread(new SyncCompleteDialog(this));
    }

    /**
     * Called from SyncFetchListener; it tears the sync down, then posts the failure dialog.
     */
    final synchronized void failSync() {
        if (stopped)
            return;
        closeDialog();
        FlipboardManager.instance.postToMainThread(new SyncFailedDialog(this));
    }

    /**
     * Called from SyncCancelListener; it stops the sync without posting any result dialog.
     */
    final synchronized void cancelSync() {
        if (stopped)
            return;
        closeDialog();
    }

    /**
     * Teardown that runs at most once: it dismisses the progress dialog, detaches the network
     * observer and cancels every started download. SyncThread calls it again in finally, which
     * does nothing after a normal finish.
     */
    final synchronized void closeDialog() {
        if (stopped)
            return;
        stopped = true;
        activity.dismissDialogSafely(progressDialog);
        NetworkUtil.instance.removeObserver(fetchListener);
        for (DownloadTask fetched : fetchedItems)
            fetched.cancel();
    }

}
