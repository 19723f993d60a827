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
    public final void onDataLoaded(final Object o) {
        final FolderList list = (FolderList)o;
        // Posted so that the rebuild runs through FlipboardManager, not in this callback.
        FlipboardManager.instance.post(new ContentDrawerRefreshTask(this, list));
    }

    @Override
    public final void onDataError(final String s) {
    }
}
