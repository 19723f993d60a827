/*
 * Takes a loaded folder list and queues a refresh task on the main thread to rebuild the drawer
 * from it. Errors are ignored and leave the drawer unchanged.
 */
package flipboard.gui;

import flipboard.model.FolderList;
import flipboard.service.FlipboardManager;
import flipboard.service.ShareListCallback;

final class ContentDrawerDataListener implements ShareListCallback {
    final ContentDrawerView view;

    ContentDrawerDataListener(final ContentDrawerView view) {
        this.view = view;
    }

    @Override
    public final void onResult(final FolderList list) {
        FlipboardManager.instance.postToMainThread(new ContentDrawerRefreshTask(this, list));
    }

    @Override
    public final void onError(final String s) {
    }
}
