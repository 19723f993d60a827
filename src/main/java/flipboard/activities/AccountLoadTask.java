package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.model.FolderList;

import java.util.HashSet;
import java.util.Iterator;

final class AccountLoadTask implements Runnable {

    final AccountLoadCallback outer;
    final FolderList result;

    AccountLoadTask(AccountLoadCallback paramAccountLoadCallback, FolderList paramFolderList) {
        this.outer = paramAccountLoadCallback;
        this.result = paramFolderList;
    }

    @Override
    public final void run() {
        // A null children list skips filling the list but still hides the loading view.
        if (this.result.children != null) {
            if (this.outer.activity.isMultiSelect()) {
                // Drop selections that are no longer in the loaded list
                HashSet localHashSet = new HashSet(this.outer.activity.extras.keySet());
                this.outer.activity.removeFeedIds(this.result.children, localHashSet);
                // Looping over a copy lets extras be changed inside the loop.
                Iterator localIterator = localHashSet.iterator();
                while (localIterator.hasNext()) {
                    String str = (String) localIterator.next();
                    this.outer.activity.extras.remove(str);
                }
            }
            this.outer.activity.addFeedItems(this.result.children, this.outer.adapter, this.outer.account, !this.outer.activity.isMultiSelect());
            // In single-select mode, the first page entry in the adapter is selected.
            if (!this.outer.activity.isMultiSelect())
                for (int i = 0; i < this.outer.adapter.getCount(); i++) {
                    AccountListItem localAccountListItem = this.outer.adapter.getItem(i);
                    if (localAccountListItem.page != null) {
                        this.outer.activity.selectPage(localAccountListItem.page, this.outer.account);
                        break;
                    }
                }
        }
        // 8 is View.GONE. The no-items text is set in every case.
        this.outer.loadingView.setVisibility(View.GONE);
        this.outer.emptyText.setText(this.outer.activity.getResources().getString(R.string.no_items));
    }
}
