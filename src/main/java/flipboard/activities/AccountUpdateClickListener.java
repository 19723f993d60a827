package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.service.AccountUpdateObserver;
import flipboard.service.FlipboardManager;
import flipboard.service.UpdateAccountRequest;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Sends the trimmed name, bio and username and the first avatar URL as an account update, behind a
 * cancellable progress dialog.
 */
final class AccountUpdateClickListener implements View.OnClickListener {

    DismissableDialog progressDialog;
    final UpdateAccountActivity activity;

    AccountUpdateClickListener(UpdateAccountActivity paramUpdateAccountActivity) {
        this.activity = paramUpdateAccountActivity;
    }

    @Override
    public final void onClick(View paramView) {
        if (this.activity.manager.isBusy()) return;
        String str1 = this.activity.nameEditText.getText().toString().trim();
        String str2 = this.activity.bioEditText.getText().toString().trim();
        String str3 = this.activity.usernameEditText.getText().toString().trim();
        String str4 = this.activity.avatarUrls[0];
        UpdateResultCallback localUpdateResultCallback = new UpdateResultCallback(this, str3, str1, str2, str4);
        // The reference stays empty until the request has started. A cancel before then finds null
        // and only dismisses the dialog.
        AtomicReference localAtomicReference = new AtomicReference();
        this.progressDialog = new DismissableDialog(this.activity, R.string.updating_account);
        this.progressDialog.setOnCancelListener(new UpdateCancelListener(this, localAtomicReference));
        this.activity.showDialogSafely(this.progressDialog);
        FlipboardManager localFlipboardManager = this.activity.manager;
        AccountUpdateObserver localObserver = new AccountUpdateObserver(localFlipboardManager, localUpdateResultCallback);
        UpdateAccountRequest localRequest = new UpdateAccountRequest(localFlipboardManager, localFlipboardManager.currentUser);
        localRequest.observer = localObserver;
        localRequest.name = str1;
        localRequest.imageUrl = str4;
        localRequest.bio = str2;
        localRequest.username = str3;
        localRequest.start();
        // The request is stored only after start(), so the cancel listener can reach it.
        localAtomicReference.set(localRequest);
    }
}
