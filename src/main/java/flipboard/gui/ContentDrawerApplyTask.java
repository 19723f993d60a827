/*
 * Runs on the main thread after a folder list has loaded and pushes the result into the content
 * drawer. Each item goes to the adapter, then the loading indicator is hidden, and finally the
 * view's page key is set to the list title.
 */
package flipboard.gui;

import flipboard.model.ContentDrawerListItem;
import flipboard.model.FolderList;

final class ContentDrawerApplyTask implements Runnable {
    final FolderList folderList;
    final ContentDrawerLoadCallback callback;

    ContentDrawerApplyTask(ContentDrawerLoadCallback callback, FolderList folderList) {
        this.callback = callback;
        this.folderList = folderList;
    }

    @Override
    public final void run() {
        // When the list has no items, the loading indicator stays visible, but pageKey is still
        // updated below.
        if (this.folderList.getItems() != null) {
            for (ContentDrawerListItem item : this.folderList.getItems()) {
                this.callback.adapter.addItem(item);
            }
            this.callback.adapter.hideLoading();
        }
        this.callback.view.pageKey = this.folderList.title;
    }
}
