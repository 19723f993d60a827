/*
 * Applies an audio state change to the tablet on the main thread, but only when the reported item
 * has the same title as the tablet's own item.
 */
package flipboard.gui.item;

import flipboard.model.FeedItem;

final class AudioUpdateRunnable implements Runnable {
    final AudioItemTablet tablet;
    final FeedItem item;
    final int state;

    AudioUpdateRunnable(AudioItemTablet audioitemtablet, FeedItem feeditem, int i) {
        super();
        tablet = audioitemtablet;
        item = feeditem;
        state = i;
    }

    @Override
    public final void run() {
        if(item != null && item.title != null && item.title.equals(tablet.item.title)) {
            // States count from 1, so state 1 reads slot 0. A slot value of 1, 2 or 3 selects
            // playing, stopped or buffering, and 0 leaves the view unchanged.
            switch(AudioStateSwitchMap.stateCases[state - 1]) {
            default:
                break;

            case 1: 
                AudioItemTablet.setPlayingState(tablet);
                break;

            case 2: 
                AudioItemTablet.setStoppedState(tablet);
                break;

            case 3: 
                AudioItemTablet.setBufferingState(tablet);
                break;
            }
            return;
        } else {
            // A null item, a null title or a different title resets this tablet to its stopped
            // look, whatever the reported state.
            AudioItemTablet.setStoppedState(tablet);
            return;
        }
    }
}
