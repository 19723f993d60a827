/*
 * Delayed work for a tablet flipmag page, chosen by pager state. When flips are idle, it tells the
 * page cache the current index and that index's ad image, copies the cache's frequency count into
 * pagesSinceLastAd, and posts a NotifyRunnable that inserts an ad page. When a flip will complete,
 * it records the next index as pending in the cache.
 */
package flipboard.activities;

import flipboard.gui.flip.FlipState;
import flipboard.gui.item.FlipmagDetailViewTablet;
import flipboard.model.ImageAsset;
import flipboard.service.FlipboardManager;

final class FlipIdleRunnable implements Runnable {
	final FlipmagStateObserver observer;
	final FlipState pagerState;
	final FlipmagDetailViewTablet fldvTablet;
	
	FlipIdleRunnable(FlipmagStateObserver observer, FlipState pagerState, FlipmagDetailViewTablet fldvTablet) {
		this.observer = observer;
		this.pagerState = pagerState;
		this.fldvTablet = fldvTablet;
	}
	
	@Override
	public void run() {
		if (pagerState == FlipState.FLIPS_IDLE) {
		    int ci = fldvTablet.getCurrentViewIndex();
		    ImageAsset adImageAsset = observer.activity.adPagesByIndex.get(ci);
		    observer.activity.pageCache.onPositionChanged(ci, adImageAsset);
		    observer.activity.pagesSinceLastAd = observer.activity.pageCache.frequencyCount;
		    FlipboardManager.instance.postToMainThread(new NotifyRunnable(this));
		} else {
		    // The else branch assumes FLIP_WILL_COMPLETE, the only other state
		    // FlipmagStateObserver posts. The assert checks this only when assertions are enabled.
		    assert pagerState == FlipState.FLIP_WILL_COMPLETE;
		    int ci = fldvTablet.getNextViewIndex();
		    observer.activity.pageCache.addPendingPosition(ci);
		}	
	}
}
