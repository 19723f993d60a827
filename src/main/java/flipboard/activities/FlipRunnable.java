/*
 * Runnable that has the detail activity load the adjacent item in the direction fixed at
 * construction, so the load can be posted to run later.
 */
package flipboard.activities;

import flipboard.gui.flip.FlipDirection;

final class FlipRunnable implements Runnable {
	final DetailActivity activity;
	final FlipDirection direction;
	
	FlipRunnable(DetailActivity activity, FlipDirection direction) {
		this.activity = activity;
		this.direction = direction;
	}
	
	@Override
	public void run() {
	    activity.loadAdjacentItem(direction);
	}
}
