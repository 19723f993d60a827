/*
 * Runs on the main thread when a subsection fails to load: shows a failure message with an icon,
 * then finishes the activity with a fade-out exit.
 */
package flipboard.activities;

import flipboard.app.R;

final class ShowLoadFailedRunnable implements Runnable {

    final SubsectionCallback callback;

    @Override
    public final void run() {
        callback.activity.getMessageView().showWithIcon(R.drawable.progress_fail, callback.activity.getString(R.string.web_view_load_failed_message));
        callback.activity.finish();
        // Called after finish so it applies to this exit; 0 means no enter animation.
        callback.activity.overridePendingTransition(0, R.anim.fade_out);
    }

    ShowLoadFailedRunnable(SubsectionCallback subsectioncallback) {
        callback = subsectioncallback;
    }
}
