/*
 * Main-thread error path of a folder list load. It hides the loading view and shows the no-items
 * text, leaving the adapter untouched.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;

final class EmptyStateTask implements Runnable {

    final AccountLoadCallback outer;

    EmptyStateTask(AccountLoadCallback callback) {
        this.outer = callback;
    }

    @Override
    public final void run() {
        this.outer.loadingView.setVisibility(View.GONE);
        this.outer.emptyText.setText(this.outer.activity.getResources().getString(R.string.no_items));
    }
}
