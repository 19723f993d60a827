/*
 * Runs on the main thread after a flip finishes to keep the detail pager bounded. When
 * pageEntryCount exceeds maxPageEntries, it removes one page from the end the user is moving away
 * from and lowers the count by one. When isNytimes is set, it then removes every interstitial
 * whose metered read count for this period differs from the count it recorded.
 */
package flipboard.activities;

import android.view.View;

import flipboard.gui.Interstitial;
import flipboard.gui.flip.FlipDirection;
import flipboard.util.ExitPath;
import flipboard.util.Metering;

import java.util.ArrayList;

final class FlipFinishedRunnable implements Runnable {
	final FlipStateObserver observer;
	final FlipDirection direction;
	
	FlipFinishedRunnable(FlipStateObserver observer, FlipDirection direction) {
		this.observer = observer;
		this.direction = direction;
	}
	
	@Override
	public void run() {
		DetailActivity activity = observer.activity;
		FlipDirection direction = this.direction;
        
                // At most one page is trimmed per finished flip, so a count well over the limit
                // shrinks over several flips.
                if ( activity.pageEntryCount > activity.maxPageEntries ) {
                
                    // A forward flip drops the first page only when the current index is above 0.
                    // For example, at index 3 the page at index 0 goes and the others shift down.
                    if ( direction == FlipDirection.NEXT && activity.pager.getCurrentViewIndex() > 0 ) {
                        activity.pager.removeFlippableViewAt(0);
                        activity.pageEntryCount = activity.pageEntryCount - 1;
                    } else if ( direction == FlipDirection.PREVIOUS && (activity.pager.getNumberOfPages() - activity.pager.getCurrentViewIndex()) - 1 > activity.maxPagesAhead ) {
                        activity.pager.removeFlippableViewAt( activity.pager.getNumberOfPages() - 1);
                        activity.pageEntryCount = activity.pageEntryCount - 1;
                    }
                }	
                
                // The size is read after the trim, so the scan covers only pages still in the
                // pager.
                int originalSize = activity.pager.getNumberOfPages();
                if(activity.isNytimes) {
                     // Matches are collected first and removed afterwards, so removals do not
                     // shift indices while the loop is still walking them.
                     ArrayList<View> flippableViewsToRemove = new ArrayList<View>(originalSize);
                        for ( int i = 0; i < originalSize; ++i ) {
                            View v = activity.pager.getChildViewAt(i);
                            if ( v instanceof Interstitial ) {
                                Interstitial interstitialView = (Interstitial) v;
                                // An interstitial stays only when this period's read count equals
                                // the readCount it holds. Otherwise its exit path is set to
                                // readArticle and it is queued for removal.
                                boolean thisPeriodAndLimitReached = Metering.getItemsReadThisPeriod(interstitialView.getContext(), "nytimes") == interstitialView.readCount;
                                if ( ! thisPeriodAndLimitReached ) {
                                    interstitialView.setExitPath(ExitPath.readArticle);
                                    flippableViewsToRemove.add(v);
                                }
                            }
                        }
                        for (View view : flippableViewsToRemove) {
                        	activity.pager.removeFlippableViewFor(view);
                        }
                }
	}	
}
