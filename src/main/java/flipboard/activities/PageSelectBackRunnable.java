/*
 * Runnable that calls updateFlipState with the stored index and false, so the call can be posted
 * to run later.
 */
package flipboard.activities;

final class PageSelectBackRunnable implements Runnable {
	final DetailActivity activity;
	final int index;
	
	PageSelectBackRunnable(DetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
    public void run() {
        activity.updateFlipState(index, false);
    }
}
