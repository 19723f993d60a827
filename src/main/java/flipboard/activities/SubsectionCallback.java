/*
 * Receives a subsection's folder list or load error and moves the handling to the main thread:
 * results go to ShowSubsectionItemsRunnable, errors to ShowLoadFailedRunnable. showItems posts an
 * AdapterRefreshTask carrying this callback, the title and the items.
 */
package flipboard.activities;

import android.view.View;

import flipboard.model.ContentDrawerListItem;
import flipboard.model.FolderList;
import flipboard.service.FlipboardManager;
import flipboard.service.ShareListCallback;

import java.util.List;

final class SubsectionCallback implements ShareListCallback {

    final SubsectionActivity activity;
    /**
     * Root view holding the empty-state text and spinner.
     */
    final View view;
    final SubsectionAdapter listener;

    SubsectionCallback(SubsectionActivity subsectionactivity, View view, SubsectionAdapter adapter) {
        activity = subsectionactivity;
        this.view = view;
        listener = adapter;
    }

    @Override
    public final void onResult(FolderList obj) {
        FolderList folderList = obj;
        FlipboardManager.instance.postToMainThread(new ShowSubsectionItemsRunnable(this, folderList));
    }

    @Override
    public final void onError(String s) {
        // Errors post through the activity's manager, results through the shared manager instance.
        activity.manager.postToMainThread(new ShowLoadFailedRunnable(this));
    }

    final void showItems(List<ContentDrawerListItem> list, String title) {
        FlipboardManager.instance.postToMainThread(new AdapterRefreshTask(this, title, list));
    }
}
