/*
 * Listens for user service events and, only when the magazine list changes, posts a task that
 * rebuilds the content drawer's magazine rows; every other event is ignored.
 */
package flipboard.activities;

import flipboard.service.ServiceEvent;
import flipboard.util.Observer;

final class AccountObserver implements Observer {
    final ContentDrawerActivity activity;
    AccountObserver(ContentDrawerActivity activity) { this.activity = activity; }

    @Override public final void onChanged(Object object, Object eventType, Object detail) {
        // The cast throws ClassCastException if a source sends an event type that is not a
        // ServiceEvent.
        ServiceEvent event = (ServiceEvent) eventType;
        if (event == ServiceEvent.MAGAZINES_CHANGED) {
            activity.manager.postToMainThread(new RefreshContentDrawerOnChangeTask(this));
        }
    }
}
