/*
 * Runs on the main thread after a folder list loads. It prunes stale selections, fills the
 * adapter, selects the first page row in single-select mode, and then hides the loading view and
 * sets the empty-state text.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.model.FolderList;

import java.util.HashSet;
import java.util.Iterator;

final class AccountLoadTask implements Runnable {

    final AccountLoadCallback outer;
    final FolderList result;

    AccountLoadTask(AccountLoadCallback callback, FolderList folderList) {
        this.outer = callback;
        this.result = folderList;
    }

    @Override
    public final void run() {
        if (this.result.children != null) {
            if (this.outer.activity.isMultiSelect()) {
                // Drop selections that are no longer in the loaded list
                HashSet staleIds = new HashSet(this.outer.activity.extras.keySet());
                this.outer.activity.removeFeedIds(this.result.children, staleIds);
                // removeFeedIds is given the loaded children and a copy of the extras keys. Every
                // id still left in the copy afterwards is removed from extras.
                Iterator iterator = staleIds.iterator();
                while (iterator.hasNext()) {
                    String str = (String) iterator.next();
                    this.outer.activity.extras.remove(str);
                }
            }
            this.outer.activity.addFeedItems(this.result.children, this.outer.adapter, this.outer.account, !this.outer.activity.isMultiSelect());
            // In single-select mode the first row holding a page is selected. For example, a
            // header followed by a page row selects the page at index 1.
            if (!this.outer.activity.isMultiSelect())
                for (int i = 0; i < this.outer.adapter.getCount(); i++) {
                    AccountListItem item = this.outer.adapter.getItem(i);
                    if (item.page != null) {
                        this.outer.activity.selectPage(item.page, this.outer.account);
                        break;
                    }
                }
        }
        // These two steps also run when children is null, so the loading view is hidden either
        // way.
        this.outer.loadingView.setVisibility(View.GONE);
        this.outer.emptyText.setText(this.outer.activity.getResources().getString(R.string.no_items));
    }
}
