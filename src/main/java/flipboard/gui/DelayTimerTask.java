/*
 * Timer task that, when the timer fires, posts DELAY_TIMER_FIRED to the search view instead of
 * acting on its own.
 */
package flipboard.gui;

import java.util.TimerTask;

final class DelayTimerTask extends TimerTask {
    final FLSearchView searchView;

    DelayTimerTask(FLSearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void run() {
        searchView.postEvent(SearchEvent.DELAY_TIMER_FIRED);
    }
}
