/*
 * Works like AdReceivedListener but has no source: on AD_RECEIVED it queues an AdRefreshRunnable
 * on the main thread and ignores other AdEvent values.
 */
package flipboard.gui.section;

import flipboard.service.AdEvent;
import flipboard.util.Observer;

final class AdRefreshListener implements Observer {
    final SectionFragment section;

    AdRefreshListener(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void onChanged(Object o, Object arg, Object data) {
        AdEvent adEvent = (AdEvent) arg;
        switch (adEvent) {
            case AD_RECEIVED:
                section.service.runOnMainThread(new AdRefreshRunnable(this));
                break;
            default:
                break;
        }
    }
}
