package flipboard.activities;

import flipboard.app.R;
import flipboard.gui.dialog.DismissButtonDialogFragment;

/**
 * Shows the account creation progress dialog under the "progress" tag, which the result
 * listener dismisses.
 */
final class ShowProgressRunnable implements Runnable {
    final CreateAccountActivity activity;

    ShowProgressRunnable(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.avatarFragment = new DismissButtonDialogFragment();
        this.activity.avatarFragment.setTitle(R.string.fl_account_progress_create);
        this.activity.avatarFragment.show(this.activity.fragmentManager, "progress");
    }
}
