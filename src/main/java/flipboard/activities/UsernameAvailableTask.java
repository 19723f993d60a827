/*
 * Applies a username availability reply on the main thread. It hides the progress indicator and,
 * only when the field still matches the checked name, records that name as originalUsername,
 * stores the available flag and refreshes the form.
 */
package flipboard.activities;

import flipboard.json.JsonObject;

final class UsernameAvailableTask implements Runnable {

    final UsernameCheckListener outer;
    final JsonObject info;

    UsernameAvailableTask(UsernameCheckListener outer, JsonObject info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public final void run() {
        this.outer.activity.hideUsernameProgress();
        String str = this.outer.activity.usernameEditText.getText().toString();
        // Only apply the result if the field still holds the checked username
        if ((str != null) &&
                (this.outer.username != null) && (str.equals(this.outer.username))) {
            this.outer.activity.originalUsername = this.outer.username;
            // A reply without an available key counts as unavailable.
            this.outer.activity.usernameAvailable = this.info.getBoolean("available", false);
            UpdateAccountActivity.updateFeedback(this.outer.activity);
            UpdateAccountActivity.updateButtonState(this.outer.activity);
        }
    }
}
