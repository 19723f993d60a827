/*
 * Main-thread error path of a username check. It hides the progress indicator and, only if the
 * field still holds the checked name, refreshes the feedback and button state without changing
 * usernameAvailable.
 */
package flipboard.activities;

final class UsernameTakenTask implements Runnable {

    final UsernameCheckListener outer;

    UsernameTakenTask(UsernameCheckListener outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        this.outer.activity.hideUsernameProgress();
        String str = this.outer.activity.usernameEditText.getText().toString();
        if ((str != null) &&
                (this.outer.username != null) && (str.equals(this.outer.username))) {
            UpdateAccountActivity.updateFeedback(this.outer.activity);
            UpdateAccountActivity.updateButtonState(this.outer.activity);
        }
    }
}
