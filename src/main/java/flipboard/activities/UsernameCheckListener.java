/*
 * Callback for one username check that posts its reply to the main thread. A result goes to
 * UsernameAvailableTask and an error goes to UsernameTakenTask, and both carry the checked name.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

final class UsernameCheckListener implements Callback {

    final UpdateAccountActivity activity;
    final String username;

    UsernameCheckListener(UpdateAccountActivity activity, String username) {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public final void onResult(JsonObject result) {
        this.activity.manager.postToMainThread(new UsernameAvailableTask(this, result));
    }

    @Override
    public final void onError(String error) {
        this.activity.manager.postToMainThread(new UsernameTakenTask(this));
    }
}
