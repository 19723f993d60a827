/*
 * Runnable that reaches the detail activity through the FlipIdleRunnable and its observer and asks
 * it to insert an ad page.
 */
package flipboard.activities;

final class NotifyRunnable implements Runnable {
	final FlipIdleRunnable parent;
	
	NotifyRunnable(FlipIdleRunnable parent) {
		this.parent = parent;
	}
	
	@Override
    public void run() {
        parent.observer.activity.insertAdPage();
    }
}
