/*
 * Click handler that forwards a tap on an action view to the activity's onMenuItemSelected, with
 * feature id -1 and the stored item.
 */
package flipboard.gui.actionbar;

import android.view.View;

final class MenuItemSelectListener implements View.OnClickListener {

    final FLActionBar actionBar;
    final ActionMenuItem item;

    MenuItemSelectListener(FLActionBar actionBar, ActionMenuItem item) {
        this.actionBar = actionBar;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        actionBar.activity.onMenuItemSelected(-1, item);
    }
}
