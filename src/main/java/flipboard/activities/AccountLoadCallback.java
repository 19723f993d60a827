/*
 * Receives the folder list loaded for one social account and posts the follow-up work to the main
 * thread, so the adapter and views are touched only there. A result runs AccountLoadTask and an
 * error runs EmptyStateTask.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.FLTextViewInterface;
import flipboard.model.FolderList;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ShareListCallback;

final class AccountLoadCallback implements ShareListCallback {

    /**
     * Both posted tasks read these fields back to reach the activity, the adapter, the account and
     * the two views.
     */
    final ChooseAccountActivity activity;
    final AccountListAdapter adapter;
    final SocialAccount account;
    final View loadingView;
    final FLTextViewInterface emptyText;

    AccountLoadCallback(ChooseAccountActivity activity, AccountListAdapter adapter, SocialAccount socialAccount,
                        View loadingView, FLTextViewInterface emptyText) {
        this.activity = activity;
        this.adapter = adapter;
        this.account = socialAccount;
        this.loadingView = loadingView;
        this.emptyText = emptyText;
    }

    @Override
    public final void onResult(FolderList result) {
        FolderList folderList = result;
        FlipboardManager.instance.postToMainThread(new AccountLoadTask(this, folderList));
    }

    @Override
    public final void onError(String errorMessage) {
        FlipboardManager.instance.postToMainThread(new EmptyStateTask(this));
    }
}
