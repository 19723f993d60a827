/*
 * Observer for the detail pager's FLIPS_IDLE and FLIP_WILL_COMPLETE states. When the current page
 * holds a FlipmagDetailViewTablet, it schedules a FlipIdleRunnable for that view with a delay.
 * Other states and other page views are ignored.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.flip.FlipState;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.util.Observer;

final class FlipmagStateObserver implements Observer {
	final DetailActivity activity;
	
	FlipmagStateObserver(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(Object observable, Object event, Object arg) {
	    FlipState pagerState = (FlipState) event;
	    if (pagerState == FlipState.FLIPS_IDLE || pagerState == FlipState.FLIP_WILL_COMPLETE) {
	        // The view is captured when the state arrives and handed to the runnable, which reads
	        // its indices later.
	        View view = activity.pager.getCurrentView().getChild();
	        if (view instanceof FlipmagDetailViewTablet) {
	            FlipmagDetailViewTablet fldvTablet = (FlipmagDetailViewTablet) view;
	            activity.manager.postWithDelay("DetailActivity:onCreate:flipObserver:notify", new FlipIdleRunnable(this, pagerState, fldvTablet));
	        }
	    }	
	}
}
