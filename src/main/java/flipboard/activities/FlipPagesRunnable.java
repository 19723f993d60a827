/*
 * Runnable that has the detail activity load the items beside the current one, first in the NEXT
 * direction and then PREVIOUS.
 */
package flipboard.activities;

import flipboard.gui.flip.FlipDirection;

final class FlipPagesRunnable implements Runnable {
	final DetailActivity activity;
	
	FlipPagesRunnable(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
	    activity.loadAdjacentItem(FlipDirection.NEXT);
	    activity.loadAdjacentItem(FlipDirection.PREVIOUS);
	}
}
