/*
 * Click handler for one overflow menu row: closes the menu, then hands the row's item to the
 * activity.
 */
package flipboard.gui.actionbar;

import android.app.Activity;
import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {
    final OverflowPopup menu;
    final Activity activity;
    final ActionMenuItem item;

    MenuItemClickListener(OverflowPopup menu, Activity activity, ActionMenuItem item) {
        this.menu = menu;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        menu.actionBar.hideOverflowMenuIfShown();
        // Runs only after the menu is hidden, with -1 passed as the feature id.
        activity.onMenuItemSelected(-1, item);
    }
}
