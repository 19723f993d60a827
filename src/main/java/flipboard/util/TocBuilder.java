/*
 * Builds a new user's first table of contents and starts loading it. buildTocWithSelections starts
 * from the user's chosen categories, merges in service and device-conditional sections in a fixed
 * order, adds them to the current user and starts a feed update session observed by the
 * TocBuildTask. buildFlipboard is the default path: it checks the network and config state, then
 * runs BuildTocRunnable at once or after TocReadyPollTask sees the config load. building and
 * startTime are shared with the runnables that finish, fail or cancel the build.
 */
package flipboard.util;

import android.os.Build;
import android.os.SystemClock;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.model.AppVersionInfo;
import flipboard.model.CachedItem;
import flipboard.model.ConditionalSection;
import flipboard.model.ConditionalSectionConditions;
import flipboard.service.ActivityDialogs;
import flipboard.service.Section;
import flipboard.service.FeedUpdateTask;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class TocBuilder {
    /**
     * Reset to false when a build starts and set by FirstLaunchFinishRunnable, so that onSuccess
     * runs once per build.
     */
    static boolean building;
    /**
     * Tag of the building progress dialog, also passed to showAlertDialog when a build finishes or
     * is cancelled.
     */
    public static String dialogTag = "dialog_building_toc";
    public static FlipLog tocLog = FlipLog.getLogger("tocBuilder");
    /**
     * SystemClock.elapsedRealtime at build start; failure and cancel durations are measured from
     * it.
     */
    static long startTime;

    public static void buildTocWithSelections(FlipboardActivity activity, AppVersionInfo appInfo, Set<CachedItem> selections, final TocBuildTask task) {
        FlipboardManager flipboardManager = FlipboardManager.instance;
        User currentUser = flipboardManager.currentUser;
        building = false;
        startTime = SystemClock.elapsedRealtime();
        // Categories keep appInfo's order, not the order of the selections set, and only selected
        // ones are kept.
        List<CachedItem> linkedList = new ArrayList<>();
        for (CachedItem cachedItem : appInfo.categories) {
            if (selections.contains(cachedItem)) {
                linkedList.add(cachedItem);
            }
        }
        // Known services go in from index 2 onward, each one after the previous and clamped to the
        // list end. Selections A, B, C with known S1, S2 give A, B, S1, S2, C; with only A they
        // give A, S1, S2. Unknown services go to the end and are later added as ordinary sections.
        int i = 2;
        for (CachedItem serviceItem : appInfo.serviceSections) {
            if (flipboardManager.isServiceKnown(serviceItem.remoteId)) {
                int position;
                if (i <= linkedList.size()) {
                    position = i;
                } else {
                    position = linkedList.size();
                }
                linkedList.add(position, serviceItem);
                i++;
            } else {
                linkedList.add(serviceItem);
            }
        }
        List<ConditionalSection> list = flipboardManager.getCurrentConfig().providers;
        if (list != null) {
            for (ConditionalSection conditionalSection : list) {
                boolean matches;
                ConditionalSectionConditions conditionalSectionConditions = conditionalSection.conditions;
                // a section without conditions is always added
                if (conditionalSectionConditions == null) {
                    matches = true;
                } else {
                    matches = false;
                }
                // Conditions are ORed: once one list matches, the later checks are skipped. A null
                // list or a null Build value leaves matches unchanged, so a section whose lists are all
                // null is never added.
                if (!(matches || conditionalSectionConditions.models == null || Build.MODEL == null)) {
                    matches = containsIgnoreCase(Build.MODEL, conditionalSectionConditions.models);
                }
                if (!(matches || conditionalSectionConditions.brands == null || Build.BRAND == null)) {
                    matches = containsIgnoreCase(Build.BRAND, conditionalSectionConditions.brands);
                }
                if (!(matches || conditionalSectionConditions.locales == null)) {
                    // The default locale string, e.g. en_US, is compared ignoring case.
                    matches = containsIgnoreCase(Locale.getDefault().toString(), conditionalSectionConditions.locales);
                }
                if (!(matches || conditionalSectionConditions.manufacturers == null || Build.MANUFACTURER == null)) {
                    matches = containsIgnoreCase(Build.MANUFACTURER, conditionalSectionConditions.manufacturers);
                }
                if (matches) {
                    // A non-negative position is clamped to the current list size. A negative
                    // position appends.
                    if (conditionalSection.position >= 0) {
                        linkedList.add(Math.min(conditionalSection.position, linkedList.size()), conditionalSection.section);
                    } else {
                        linkedList.add(conditionalSection.section);
                    }
                }
            }
        }
        // Collects only the visible sections, in merged order, as returned by addSection.
        List<Section> arrayList = new ArrayList<>();
        for (CachedItem cachedItem : linkedList) {
            // Known services become hidden sections, added with false, and are neither marked for
            // refresh nor queued below.
            if (flipboardManager.isServiceKnown(cachedItem.remoteId)) {
                Section feedSection = new Section(cachedItem.remoteId, cachedItem.title, cachedItem.remoteId, null, false);
                feedSection.setHiddenFlag(true);
                currentUser.addSection(feedSection, false, "getStarted");
            } else {
                arrayList.add(currentUser.addSection(new Section(cachedItem, cachedItem.title), true, "getStarted"));
            }
        }
        // pendingRefresh is set only after every section has been added.
        for (Section feedSection : arrayList) {
            feedSection.pendingRefresh = true;
        }
        FeedUpdateTask feedUpdateTaskCreateSession = flipboardManager.getCurrentContext().createSession(currentUser, false, false);
        // The task observes cover stories and the first two visible sections, so any of these
        // three can end the build through TocBuildTask.onChanged.
        currentUser.coverStoriesSection.addObserver(task);
        feedUpdateTaskCreateSession.addSection(currentUser.coverStoriesSection, null, null);
        // Queues at most two visible sections, e.g. indexes 0 and 1 of five; with none, only cover
        // stories load.
        for (i = 0; i < 2 && i < arrayList.size(); i++) {
            final Section feedSection = arrayList.get(i);
            feedUpdateTaskCreateSession.addSection(feedSection, null, null);
            feedSection.addObserver(task);
        }
        // Positions are saved before the session starts, and every visible section is handed over
        // as a cover section.
        currentUser.saveSectionPositions();
        feedUpdateTaskCreateSession.setCoverSections(arrayList);
        feedUpdateTaskCreateSession.callback = new TocSuccessCallback(activity);
        feedUpdateTaskCreateSession.start();
    }

    /**
     * Has three outcomes. Offline shows the offline dialog. A loaded config or no pending update
     * starts the build. An unloaded config with an update pending shows the maintenance dialog
     * without building.
     */
    public static void buildFlipboard(final FlipboardActivity activity, AppVersionInfo appVersionInfo, TocBuildTask task) {
        FlipboardManager instance = FlipboardManager.instance;
        building = false;
        if (!NetworkUtil.NetworkStatus.isConnected()) {
            instance.postToMainThread(new OfflineFailureDialogRunnable(activity));
        } else if (instance.hasConfigLoaded() || !instance.hasPendingUpdate) {
            // The progress dialog is shown and fresh_user is committed before the build runs, in
            // both the immediate and the polled case.
            ActivityDialogs.showMessageDialog(activity, activity.getResources().getString(R.string.building_your_flipboard), dialogTag);
            BuildTocRunnable buildTocRunnable = new BuildTocRunnable(activity, appVersionInfo, task);
            FlipboardManager.instance.preferences.edit().putBoolean("fresh_user", true).commit();
            if (instance.hasConfigLoaded()) {
                instance.postWithDelay("TOCBuilder:buildFlipboardWithDefaultCategories", buildTocRunnable);
                return;
            }
            // Without a loaded config, a timer checks every 500 ms, first after 500 ms. It posts
            // the build once the config loads, or stops if the task is cancelled.
            instance.sharedTimer.schedule(new TocReadyPollTask(instance, buildTocRunnable, task), 500, 500);
        } else {
            instance.postToMainThread(new StartTocBuildRunnable(activity));
        }
    }

    /**
     * A null str, or a collection with no equal entry, gives false, and null entries are skipped;
     * the collection itself must not be null, which every caller checks first.
     */
    private static boolean containsIgnoreCase(String str, Collection<String> collection) {
        if (str != null) {
            for (String candidate : collection) {
                if (candidate != null && str.equalsIgnoreCase(candidate)) {
                    return true;
                }
            }
        }
        return false;
    }
}
