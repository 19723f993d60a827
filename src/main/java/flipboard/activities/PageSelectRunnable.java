/*
 * Runnable that calls updateFlipState with the stored index and true, so the update can be posted
 * to run later.
 */
package flipboard.activities;

final class PageSelectRunnable implements Runnable {
	final DetailActivity activity;
	final int index;
	
	PageSelectRunnable(DetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
    public void run() {
        activity.updateFlipState(index, true);
    }
}
