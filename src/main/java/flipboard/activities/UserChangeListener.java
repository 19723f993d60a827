/*
 * Action callback that posts a RefreshContentDrawerTask, so the activity's magazine rows are
 * rebuilt each time the callback is executed.
 */
package flipboard.activities;

import flipboard.service.ActionCallback;

final class UserChangeListener implements ActionCallback {
    final ContentDrawerActivity activity;
    UserChangeListener(ContentDrawerActivity activity) { this.activity = activity; }

    @Override public final void execute() {
        activity.manager.postToMainThread(new RefreshContentDrawerTask(this));
    }
}
