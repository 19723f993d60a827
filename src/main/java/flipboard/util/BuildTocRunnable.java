/*
 * Builds a new user's first table of contents from a category set's default selections.
 * TocBuilder.buildFlipboard posts it, either directly or through TocReadyPollTask. It adds the
 * default-selected categories and the hidden known-service sections to the current user. It then
 * starts one feed update session that loads cover stories plus the user's first two sections,
 * reporting to the TocBuildTask that observes cover stories and to a TocLoadedCallback. An
 * IOException shows a failure dialog; any other exception is only logged.
 */
package flipboard.util;

import android.os.SystemClock;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.io.UsageTracker;
import flipboard.model.AppVersionInfo;
import flipboard.model.CachedItem;
import flipboard.service.Section;
import flipboard.service.FeedUpdateTask;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.io.IOException;
import java.util.List;

final class BuildTocRunnable implements Runnable {
    final FlipboardActivity activity;
    final AppVersionInfo category;
    final TocBuildTask listener;

    BuildTocRunnable(FlipboardActivity activity, AppVersionInfo category, TocBuildTask listener) {
        this.activity = activity;
        this.category = category;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            if (false) {
                throw (IOException) null;
            }
            FlipboardManager instance = FlipboardManager.instance;
            User currentUser = instance.currentUser;
            // Resets the once-only guard read by FirstLaunchFinishRunnable and records the start
            // time that failure and cancel tracking subtract from.
            TocBuilder.building = false;
            TocBuilder.startTime = SystemClock.elapsedRealtime();
            int addedCount = 0;
            for (CachedItem i : this.category.categories) {
                // After two default categories have been added, the known services are inserted
                // once as hidden sections, and bumping addedCount to 3 stops this from repeating.
                // The check runs at the top of an iteration, so with A, B and C all selected the
                // services land between B and C. With only A and B they are not added.
                if (addedCount == 2) {
                    for (CachedItem service : this.category.serviceSections) {
                        if (instance.isServiceKnown(service.remoteId)) {
                            Section feedSection = new Section(service.remoteId, service.title, service.remoteId, null, false);
                            feedSection.setHiddenFlag(true);
                            currentUser.addSection(feedSection, false, "getStarted");
                        }
                    }
                    addedCount++;
                }
                if (i.selectedByDefault) {
                    Section feedSectionA = new Section(i, i.title);
                    currentUser.addSection(feedSectionA, false, "getStarted");
                    feedSectionA.pendingRefresh = true;
                    addedCount++;
                }
            }
            // list is the user's own section list, not a copy, so the two entries queued below are
            // whatever addSection placed first, hidden service sections included.
            List<Section> list = currentUser.sections;
            FeedUpdateTask feedUpdateTaskCreateSession = instance.getCurrentContext().createSession(currentUser, false, false);
            // Only cover stories are observed on this path, so the TocBuildTask's finish or
            // failure decision rests on that section alone.
            currentUser.coverStoriesSection.addObserver(this.listener);
            feedUpdateTaskCreateSession.addSection(currentUser.coverStoriesSection, null, null);
            int nextIndex = 0;
            while (true) {
                int index = nextIndex;
                // Queues at most two sections, e.g. indexes 0 and 1 of five. It then saves
                // positions, hands the whole list over as cover sections and starts the session.
                if (index >= 2 || index >= list.size()) {
                    currentUser.saveSectionPositions();
                    feedUpdateTaskCreateSession.setCoverSections(list);
                    feedUpdateTaskCreateSession.callback = new TocLoadedCallback(instance, this.activity);
                    feedUpdateTaskCreateSession.start();
                    // The reported selection count is the user's total section count, hidden ones
                    // included.
                    UsageTracker.trackEvent("CategorySelector Done", "numSelections", Integer.valueOf(currentUser.sections.size()));
                    return;
                }
                feedUpdateTaskCreateSession.addSection(list.get(index), null, null);
                nextIndex = index + 1;
            }
        } catch (IOException e) {
            // This dialog uses the same governor tag as ShowAlertRunnable; the title resource is
            // set first and then replaced by a literal title.
            OptionsDialogFragment optionsDialogFragment = new OptionsDialogFragment();
            optionsDialogFragment.setTitleRes(R.string.first_launch_failed_title);
            optionsDialogFragment.title = "Cannot build Flipboard";
            optionsDialogFragment.setPositiveTextRes(R.string.ok_button);
            optionsDialogFragment.show(this.activity.getSupportFragmentManager(), "governor");
        } catch (Exception e) {
            // Other exceptions are only logged: no dialog is shown and the task is not notified.
            FlipLog.MAIN.error(e.toString());
        }
    }
}
