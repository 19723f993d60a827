/*
 * Receives the result of a share-list request and moves the follow-up work to the main thread. A
 * loaded FolderList becomes a ContentDrawerApplyTask and an error becomes a
 * ContentDrawerErrorTask, so adapter and view are only touched from tasks posted there.
 */
package flipboard.gui;

import flipboard.model.FolderList;
import flipboard.service.FlipboardManager;
import flipboard.service.ShareListCallback;

final class ContentDrawerLoadCallback implements ShareListCallback {
    final String key;
    final ContentDrawerAdapter adapter;
    final ContentDrawerView view;

    ContentDrawerLoadCallback(ContentDrawerView contentDrawerView, ContentDrawerAdapter contentDrawerAdapter, String str) {
        this.view = contentDrawerView;
        this.adapter = contentDrawerAdapter;
        this.key = str;
    }

    @Override
    public final void onResult(FolderList obj) {
        FlipboardManager.instance.postToMainThread(new ContentDrawerApplyTask(this, obj));
    }

    @Override
    public final void onError(String str) {
        // The error text is not passed on; the error task gets only this callback.
        FlipboardManager.instance.postToMainThread(new ContentDrawerErrorTask(this));
    }
}
