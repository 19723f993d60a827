package flipboard.gui.actionbar;

import android.view.View;

import flipboard.service.FlipboardManager;

/**
 * Shows an overflow popup with the items returned from the given FLActionBar
 */
final class OverflowClickListener implements View.OnClickListener {
    final FLActionBar actionBar;

    OverflowClickListener(FLActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(final View view) {
        // Opens the popup only when there are items to show and none is already open, and builds
        // it on the main thread.
        if (actionBar.getOverflowItems().size() > 0 && actionBar.overflowPopup == null) {
            FlipboardManager.instance.postToMainThread(new OverflowShowTask(this, view));
        }
    }
}
