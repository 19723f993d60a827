/*
 * Handles a RESET_SECTIONS event by moving the manager's observer from the old user object to the
 * current user, then reloading sections and refreshing every widget. When any widget was updated,
 * the next update is scheduled at the manager's interval; a negative interval becomes 14400000 ms
 * (four hours). Otherwise, or when the manager isn't ready, -1 is passed.
 */
package flipboard.widget;

import flipboard.service.FlipboardManager;
import flipboard.service.SectionEventType;
import flipboard.util.Observer;

final class SectionsResetListener implements Observer {
    final FlipboardWidgetManager manager;

    SectionsResetListener(FlipboardWidgetManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void onChanged(Object obj, Object type, Object arg) {
        if (((SectionEventType) type) == SectionEventType.RESET_SECTIONS) {
            this.manager.userState.removeObserver(this.manager);
            this.manager.userState = FlipboardManager.instance.currentUser;
            this.manager.userState.addObserver(this.manager);
            this.manager.reloadSections();
            if (this.manager.updateWidgets(true) > 0) {
                long s = this.manager.getUpdateInterval();
                if (s < 0) {
                    s = 14400000;
                }
                if (!FlipboardWidgetManager.isReady()) {
                    s = -1;
                }
                this.manager.scheduleUpdates(s, false);
                return;
            }
            this.manager.scheduleUpdates(-1, false);
        }
    }
}
