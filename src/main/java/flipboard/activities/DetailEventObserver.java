/*
 * Observer of ad events for the detail activity. On AD_RECEIVED it posts an AdRefreshRunnable to
 * the main thread, which inserts an ad page; every other event is ignored.
 */
package flipboard.activities;

import flipboard.service.AdEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

final class DetailEventObserver implements Observer {
	final DetailActivity activity;
	
	DetailEventObserver(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(Object observable, Object event, Object arg) {
	    Runnable notifyRunnable;
	    // The event is cast to AdEvent, so a value of any other type throws ClassCastException,
	    // and a null event throws NullPointerException in the switch.
	    switch ((AdEvent) event) {
	        case AD_RECEIVED:
	            notifyRunnable = new AdRefreshRunnable(this);
	            FlipboardManager.instance.postToMainThread(notifyRunnable);
	            break;
	        default:
	            break;
	    }
	}
}
