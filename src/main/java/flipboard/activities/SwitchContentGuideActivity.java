/*
 * Shows a list of content-guide editions through a GuideListAdapter and fills it by starting a
 * ContentGuideLoader from loadEditions. The static helpers give the loader and task classes access
 * to this activity's state. They post the loaded list and the load outcome to the manager's
 * main-thread queue, mark the selection as changed, and clear the loading timeout. When the
 * activity pauses, it submits a "configure" usage event. Outside featured mode, once markChanged
 * has run, it also marks each checked item's edition as current and sets the manager's locale from
 * it.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

import java.util.List;
import java.util.TimerTask;

public class SwitchContentGuideActivity extends FlipboardActivity {
    public static final FlipLog Log2 = FlipLog.getLogger("usage");

    GuideListAdapter adapter;
    FLBusyView busyView;
    /**
     * Set only when the busy spinner is shown; a LoadingTimeoutTask fires on the shared timer, and
     * clearLoadingTimeout resets this to null.
     */
    TimerTask loadingTimeout;
    private UsageEvent tracker;
    /**
     * The default is true, but onCreate replaces it with the intent extra, which defaults to false
     * when absent.
     */
    boolean featured = true;
    /**
     * Set only through markChanged; onPause writes the selection back only while this is true.
     */
    boolean hasChanged;

    static void reloadEditions(SwitchContentGuideActivity activity) {
        activity.loadEditions(false, null);
    }

    /**
     * Unlike reloadEditions, this passes true for geolocation and forwards the dialog, which ends
     * up in ContentGuideUpdateTask via postEditions.
     */
    static void reloadEditionsWithLocation(SwitchContentGuideActivity activity, DismissableDialog dialog) {
        activity.loadEditions(true, dialog);
    }

    /**
     * Hands the loaded list to the manager's post queue so ContentGuideUpdateTask runs there, not on
     * the loader's thread.
     */
    static void postEditions(SwitchContentGuideActivity activity, List list, boolean useGeolocation, DismissableDialog dialog) {
        activity.manager.postToMainThread(new ContentGuideUpdateTask(activity, list, dialog, useGeolocation));
    }

    static void postLoadFinished(SwitchContentGuideActivity activity, boolean success) {
        FlipboardManager.instance.postToMainThread(new LoadingFailureTask(activity, success));
    }

    /**
     * Always returns true.
     */
    static boolean markChanged(SwitchContentGuideActivity activity) {
        activity.hasChanged = true;
        return true;
    }

    /**
     * Always returns null.
     */
    static TimerTask clearLoadingTimeout(SwitchContentGuideActivity activity) {
        activity.loadingTimeout = null;
        return null;
    }

    /**
     * The spinner and its timeout start only if the spinner is not already visible, so a second
     * call while loading schedules no second timeout; the loader starts on every call regardless.
     */
    private void loadEditions(boolean useGeolocation, final DismissableDialog dialog) {
        if (!FlipboardManager.instance.hasSeenRateDialog) {
            FlipboardManager.logUIThreadCheck("SwitchContentGuideActivity:showLoadingIndicator");
            if (busyView != null && busyView.getVisibility() != View.VISIBLE) {
                Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                busyView.startAnimation(fadeIn);
                busyView.setVisibility(View.VISIBLE);

                loadingTimeout = new LoadingTimeoutTask(this);
                // 10000 ms, so the timeout task runs ten seconds after the spinner appears unless
                // it is cancelled first.
                FlipboardManager.instance.sharedTimer.schedule(loadingTimeout, 10000L);
            }
        }

        ContentGuideLoader contentGuideLoader = new ContentGuideLoader(this, useGeolocation, dialog);
        contentGuideLoader.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            Intent intent = getIntent();
            featured = intent.getBooleanExtra("featured_switcher", false);
            adapter = new GuideListAdapter(this);
            setContentView(R.layout.settings_screen);
            FLActionBar actionBar = ((FLActionBar) findViewById(R.id.action_bar));
            actionBar.inflateHomeButton(true, true);

            ((FLLabelTextView) findViewById(R.id.settings_header_text)).setText(getText(R.string.content_guide_edition_title));
            ListView lv = (ListView) findViewById(R.id.settings_listview);

            // Must be assigned before loadEditions, or the null check there skips the spinner.
            busyView = (FLBusyView) actionBar.findViewById(R.id.loading_indicator_spinner);
            // Loading starts before the adapter is attached; results arrive later through
            // postEditions on the main-thread queue.
            loadEditions(false, null);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(adapter);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        tracker = new UsageEvent("configure");
        tracker.set("type", "contentGuide");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tracker != null) {
            if (adapter != null && adapter.selected != null) {
                tracker.set("name", adapter.selected.getDisplayName());
                tracker.set("locale", adapter.selected.edition.locale);
                tracker.set("language", adapter.selected.edition.language);
                // True when the selected edition was not already the current one.
                tracker.set("wasModified", !adapter.selected.edition.currentEdition);
            }
            tracker.duration = System.currentTimeMillis() - tracker.startTime;
            tracker.submit();
        }

        if (!featured) {
            GuideListAdapter adapter = this.adapter;
            if (adapter.items != null && adapter.activity.hasChanged) {
                // Each checked item becomes current and calls setLocale; if several are checked,
                // the last one in list order sets the final locale.
                for (int i = 0; i < adapter.items.size(); i++) {
                    GuideItem item = adapter.items.get(i);
                    if (item.checked) {
                        item.edition.currentEdition = true;
                        adapter.activity.manager.setLocale(item.edition.language, item.edition.locale);
                    } else {
                        item.edition.currentEdition = false;
                    }
                }
            }
        }
    }
}
