/*
 * Moves the strip's view pager to the fixed index this listener was built with, the tab's own
 * position.
 */
package flipboard.gui.personal;

import android.view.View;

/**
* Handles clicks on the individual tabs
*/
final class TabClickListener implements View.OnClickListener {
    final TabStripStatic tabStrip;
    final int index;

    TabClickListener(TabStripStatic t, int i) {
        tabStrip = t;
        index = i;
    }

    @Override
    public void onClick(View v) {
        tabStrip.viewPager.setCurrentItem(index);
    }
}
