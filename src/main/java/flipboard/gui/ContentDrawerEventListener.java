/*
 * Watches service events for the content drawer. When muted authors change, it reapplies the
 * current notifications section's items so the drawer's notification entries are rebuilt. All
 * other events are ignored.
 */
package flipboard.gui;

import flipboard.service.ServiceEvent;
import flipboard.util.Observer;

final class ContentDrawerEventListener implements Observer {
    final ContentDrawerView view;

    ContentDrawerEventListener(final ContentDrawerView view) {
        this.view = view;
    }

    @Override
    public final void onChanged(final Object source, final Object event, final Object data) {
        switch ((ServiceEvent)event) {
            case MUTED_AUTHORS_CHANGED:
                if (this.view.notificationsSection != null) {
                    this.view.setContentDrawerNotificationsItems(this.view.notificationsSection.items);
                }
                break;
            default:
                break;
        }
    }
}
