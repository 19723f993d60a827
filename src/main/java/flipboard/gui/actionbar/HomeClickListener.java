/*
 * Handles taps on the action bar home control, first offering them to the bar's callbacks and
 * otherwise forwarding them to the activity as android.R.id.home.
 */
package flipboard.gui.actionbar;

import android.view.View;

final class HomeClickListener implements View.OnClickListener {

    final FLActionBar actionBar;

    HomeClickListener(FLActionBar actionBar) {
        this.actionBar = actionBar;
    }

    @Override
    public final void onClick(View view) {
        // showOverflowText is true only while this handler runs; the finally block resets it even
        // if a callback throws.
        actionBar.showOverflowText = true;
        try {
            boolean shouldSend = true;
            // A callback returning true consumes the tap; when callbacks is null, the tap is
            // always forwarded.
            if ((actionBar.callbacks != null) && actionBar.callbacks.onHomeClicked()) {
                shouldSend = false;
            }

            if (shouldSend) {
                actionBar.activity.onMenuItemSelected(android.R.id.home, new ActionMenuItem(actionBar.getContext(), 0, 0, 0, null));
            }
        } finally {
            actionBar.showOverflowText = false;
        }
    }
}
