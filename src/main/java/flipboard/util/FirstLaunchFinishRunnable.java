/*
 * Completes a successful first launch on the main thread, posted by TocBuildTask when an observed
 * section finishes with items. It hands the building dialog's tag to showAlertDialog, sets the
 * first-launch flag, replaces the current activity with the launch activity and announces the
 * user's sections on the shared event bus.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.LaunchActivity;
import flipboard.app.FlipboardApplication;
import flipboard.model.EventAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageTarget;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.SectionEventType;

final class FirstLaunchFinishRunnable implements Runnable {
    final FlipboardManager app;
    final TocBuildTask task;

    FirstLaunchFinishRunnable(TocBuildTask task, FlipboardManager app) {
        this.task = task;
        this.app = app;
    }

    @Override
    public final void run() {
        ActivityDialogs.showAlertDialog(this.task.activity, TocBuilder.dialogTag);
        this.app.setFirstLaunchFlag();
        // The launch intent carries the firstLaunch source, and page 1 is requested only when the
        // application is set to open on its second page; the current activity is finished before
        // the new one starts.
        Intent intent = LaunchActivity.getLaunchIntent(this.task.activity, "firstLaunch");
        if(FlipboardApplication.instance.launchOnSecondPage) {
            intent.putExtra("page", 1);
        }

        this.task.activity.finish();
        this.task.activity.startActivity(intent);
        this.app.sharedEventBus.notifyObservers(SectionEventType.TOC_SECTIONS_CREATED, this.app.currentUser.sections);
        // TocBuilder.building is reset at each build start, so only the first run after that calls
        // onSuccess and uploads the activation event, while the navigation above happens on every
        // run.
        if(!TocBuilder.building) {
            TocBuilder.building = true;
            this.task.onSuccess();
            (new UsageEvent(EventAction.activated, UsageTarget.firstlaunch)).upload();
        }

    }
}
