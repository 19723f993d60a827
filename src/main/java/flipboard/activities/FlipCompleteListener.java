/*
 * Observer on flip state for DetailActivity. Each FLIP_WILL_COMPLETE event increments both the
 * per-item and the total flip counters, and other states are ignored.
 */
package flipboard.activities;

import flipboard.gui.flip.FlipState;
import flipboard.util.Observer;

final class FlipCompleteListener implements Observer {
    final DetailActivity activity;

    FlipCompleteListener(DetailActivity detailActivity) {
        this.activity = detailActivity;
    }

    @Override
    public final void onChanged(Object obj, Object stateObj, Object arg) {
        FlipState state = (FlipState) stateObj;
        if (state == FlipState.FLIP_WILL_COMPLETE) {
            this.activity.flipsOnCurrentItem++;
            this.activity.flipCount++;
        }
    }
}
