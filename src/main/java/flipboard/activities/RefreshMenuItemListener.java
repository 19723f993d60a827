/*
 * Menu listener that refreshes the detail activity's pager and returns true to mark the click as
 * handled.
 */
package flipboard.activities;

import android.view.MenuItem;

final class RefreshMenuItemListener implements MenuItem.OnMenuItemClickListener {
	final DetailActivity activity;
	
	RefreshMenuItemListener(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
	    activity.pager.refresh();
	    return true;
	}
}
