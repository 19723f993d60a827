/*
 * Observer of the detail pager's flip states. When a flip will complete, it calls onFlipComplete
 * at once; when a flip has finished, it posts a FlipFinishedRunnable to the main thread. It
 * ignores other states, and arg must be a FlipDirection.
 */
package flipboard.activities;

import flipboard.gui.flip.FlipDirection;
import flipboard.gui.flip.FlipState;
import flipboard.util.Observer;

final class FlipStateObserver implements Observer {
	final DetailActivity activity;
	
	FlipStateObserver(DetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onChanged(Object observable, Object event, Object arg) {
	    FlipState state = (FlipState) event;
	    FlipDirection direction = (FlipDirection) arg;
	    if (state == FlipState.FLIP_WILL_COMPLETE) {
	        activity.onFlipComplete(direction);
	    } else if (state == FlipState.FLIP_FINISHED) {
	        activity.manager.postToMainThread(new FlipFinishedRunnable(this, direction));
	    }
	}
}
