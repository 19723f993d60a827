/*
 * Watches service events for a SectionPageView, and when sections or following change, runs a
 * RefreshRunnable on the main thread.
 */
package flipboard.gui.section;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.util.Observer;

final class AddButtonRefreshListener implements Observer {
    final SectionPageView spv;

    AddButtonRefreshListener(SectionPageView s) {
        spv = s;
    }

    @Override
    public final void onChanged(Object instance, Object message, Object arg) {
        // Every message must be a ServiceEvent, or the cast throws ClassCastException.
        ServiceEvent event = (ServiceEvent) message;
        if (event == ServiceEvent.SECTIONS_CHANGED || event == ServiceEvent.FOLLOWING_CHANGED) {
            FlipboardManager.instance.runOnMainThread(new RefreshRunnable(this));
        }
    }
}
