/*
 * Carries out the action picked from a debug menu by comparing the chosen label against a fixed
 * set of strings; a label matching none of them does nothing. Many actions log or reset state in
 * shared singletons such as the bitmap cache, download manager, analytics and network status. The
 * heap and GL dumps are instead scheduled on the manager's shared timer, and the heap dump later
 * reports back through this listener's activity.
 */
package flipboard.activities;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;

import flipboard.gui.dialog.DismissableDialog;
import flipboard.io.Analytics;
import flipboard.io.BitmapCache;
import flipboard.io.DownloadManager;
import flipboard.io.NetworkStatus;
import flipboard.service.FlipboardManager;
import flipboard.service.ReloadSectionRunnable;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

import java.io.File;
import java.util.Map;

final class DebugMenuClickListener implements DialogInterface.OnClickListener {
    final FlipboardActivity activity;
    /**
     * Labels in the order the dialog lists them. onClick turns a tapped position back into its
     * label through this array.
     */
    final CharSequence[] items;

    DebugMenuClickListener(FlipboardActivity flipboardActivity, CharSequence[] items) {
        this.activity = flipboardActivity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes the same array the dialog was built from.
        CharSequence item = this.items[which];
        // The dump starts at the first child of the content root, which holds the layout the
        // activity set as its content.
        if ("Dump Views".equals(item)) {
            AndroidUtil.dumpViewHierarchy(((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0));
        } else if ("Fake New TOC Items".equals(item)) {
            User currentUser = FlipboardManager.instance.currentUser;
            for (Section next : currentUser.sections) {
                // Only sections with more than two items lose their first item. Each such section
                // is then reloaded after a random delay: Math.random() * 1000 truncates to 0..999,
                // and adding 1000 gives 1000..1999 ms, so each section gets its own delay.
                if (next.getItems().size() > 2) {
                    next.items.remove(0);
                    currentUser.manager.postDelayedToMain(((int) (Math.random() * 1000.0d)) + 1000, new ReloadSectionRunnable(currentUser, next));
                }
            }
        } else if ("Sync Down User State".equals(item)) {
            FlipboardManager.instance.currentUser.addSyncObserver(null);
        } else if ("Clear Watched Files".equals(item)) {
            FlipboardManager instance = FlipboardManager.instance;
            // Deletes each entry of the shared directory one at a time and logs its name along
            // with whether the delete succeeded. File.delete returns false for a non-empty
            // subdirectory, so such entries remain.
            for (String str : instance.sharedDirectory.list()) {
                FlipLog log = FlipLog.MAIN;
                Object[] objArr = new Object[2];
                objArr[0] = str;
                objArr[1] = Boolean.valueOf(new File(instance.sharedDirectory, str).delete());
                log.info("deleted %s: %s", objArr);
            }
        } else if ("Dump SharedPrefs".equals(item)) {
            // Logs each key and value of the activity's preferences at info level, one line per
            // entry.
            for (Map.Entry entry : this.activity.prefs.getAll().entrySet()) {
                FlipLog log = FlipLog.MAIN;
                Object[] objArr = new Object[2];
                objArr[0] = entry.getKey();
                objArr[1] = entry.getValue();
                log.info("%s = %s", objArr);
            }
        } else if ("Delete All Section Items".equals(item)) {
            FlipboardManager.instance.currentUser.refreshAllItems();
        } else if ("Refresh One Section".equals(item)) {
            FlipboardManager.instance.currentUser.loadFirstUnloadedSection();
        } else if ("Debugger Breakpoint".equals(item)) {
            FlipboardManager instance = FlipboardManager.instance;
            FlipboardManager.logInitialization();
        } else if ("Dump Bitmaps".equals(item)) {
            BitmapCache.instance.dump();
        } else if ("Garbage Collect".equals(item)) {
            BitmapCache.instance.collectGarbage();
        } else if ("Dump Downloads".equals(item)) {
            DownloadManager.instance.logStatus();
        } else if ("Dump Network".equals(item)) {
            NetworkStatus.instance.dump("network info");
        } else if ("Purge Bitmaps".equals(item)) {
            BitmapCache bitmapCache = BitmapCache.instance;
            bitmapCache.purgeUnused(0, true);
            bitmapCache.purge(0, true);
        } else if ("Purge Downloads".equals(item)) {
            DownloadManager.instance.purgeTo(0L);
        } else if ("Test Search".equals(item)) {
            // Runs a social search for the fixed query "cars" for the current user.
            // SearchTestCallback only logs errors, so any results are dropped.
            this.activity.manager.getCurrentContext().startSocialRequest(this.activity.manager.currentUser, "cars", new SearchTestCallback(this));
        } else if ("Dump Sections".equals(item)) {
            this.activity.manager.currentUser.logSections();
        } else if ("Dump Usage".equals(item)) {
            Analytics.instance.dump();
        } else if ("Purge Usage".equals(item)) {
            Analytics.instance.purge();
        } else if ("Upload Usage".equals(item)) {
            Analytics.instance.upload(true);
        } else if ("Dump memory to sd".equals(item)) {
            // The dump goes to dump.hprof at the external storage root. The dialog is shown first
            // and the same object is handed to HeapDumpTask, which dismisses it once the dump is
            // done; the task starts 500 ms later on the timer instead of inside this click.
            String path = Environment.getExternalStorageDirectory().getPath();
            DismissableDialog dismissableDialog = new DismissableDialog(this.activity, "Dumping memory to " + path + "/dump.hprof");
            this.activity.showDialogSafely(dismissableDialog);
            this.activity.manager.sharedTimer.schedule(new HeapDumpTask(this, path, dismissableDialog), 500);
        } else if (item.equals("Dump gl")) {
            // The GL views are searched 5000 ms after the tap, from the shared timer, so the dump
            // reflects the screen at that moment.
            this.activity.manager.sharedTimer.schedule(new GlDumpTask(this), 5000);
        }
    }
}
