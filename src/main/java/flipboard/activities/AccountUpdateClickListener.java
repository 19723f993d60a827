/*
 * Submits the profile form. It reads the trimmed display name, bio and username plus the first
 * avatar URL, and shows a cancelable progress dialog. It then starts an account update request
 * whose outcome reaches UpdateResultCallback through an AccountUpdateObserver.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.service.AccountUpdateObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.UpdateAccountRequest;

import java.util.concurrent.atomic.AtomicReference;

final class AccountUpdateClickListener implements View.OnClickListener {

    /**
     * Kept so that UpdateResultHandler can dismiss this dialog once the request reports back.
     */
    DismissableDialog progressDialog;
    final UpdateAccountActivity activity;

    AccountUpdateClickListener(UpdateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Ignores the click while the manager reports that it is busy, so a second request does
        // not start.
        if (this.activity.manager.isBusy()) return;
        String displayName = this.activity.nameEditText.getText().toString().trim();
        String bio = this.activity.bioEditText.getText().toString().trim();
        String username = this.activity.usernameEditText.getText().toString().trim();
        String avatarUrl = this.activity.avatarUrls[0];
        UpdateResultCallback resultCallback = new UpdateResultCallback(this, username, displayName, bio, avatarUrl);
        // Shared with the cancel listener. It stays empty until the request has been started, so a
        // cancel before that point only dismisses the dialog.
        AtomicReference requestRef = new AtomicReference();
        this.progressDialog = new DismissableDialog(this.activity, R.string.updating_account);
        this.progressDialog.setOnCancelListener(new UpdateCancelListener(this, requestRef));
        this.activity.showDialogSafely(this.progressDialog);
        FlipboardManager flipboardManager = this.activity.manager;
        AccountUpdateObserver observer = new AccountUpdateObserver(flipboardManager, resultCallback);
        UpdateAccountRequest request = new UpdateAccountRequest(flipboardManager, flipboardManager.currentUser);
        request.observer = observer;
        request.name = displayName;
        request.imageUrl = avatarUrl;
        request.bio = bio;
        request.username = username;
        request.start();
        requestRef.set(request);
    }
}
