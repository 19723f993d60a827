/*
 * Runnable that reaches the detail activity through its observer and asks it to insert an ad page.
 */
package flipboard.activities;

final class AdRefreshRunnable implements Runnable {
	final DetailEventObserver observer;
	
	AdRefreshRunnable(DetailEventObserver observer) {
		this.observer = observer;
	}
	
	@Override
    public void run() {
        observer.activity.insertAdPage();
    }
}
