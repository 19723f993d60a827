/*
 * Observer that reacts only to AD_RECEIVED by queuing an AdReceivedRunnable on the main thread for
 * this listener's franchise source; it ignores every other AdEvent.
 */
package flipboard.gui.section;

import flipboard.service.AdEvent;
import flipboard.util.Observer;

final class AdReceivedListener implements Observer {
    final SectionFragment section;
    final FranchiseInfo source;

    AdReceivedListener(SectionFragment section, FranchiseInfo source) {
        this.section = section;
        this.source = source;
    }

    @Override
    public final void onChanged(Object o, Object arg, Object data) {
        // arg must be an AdEvent, or this cast fails.
        AdEvent adEvent = (AdEvent) arg;
        switch (adEvent) {
            case AD_RECEIVED:
                section.service.runOnMainThread(new AdReceivedRunnable(this));
                break;
            default:
                break;
        }
    }
}
