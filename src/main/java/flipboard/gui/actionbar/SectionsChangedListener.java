/*
 * Observer that keeps an action bar's follow button in step with a section's followed state.
 */
package flipboard.gui.actionbar;

import flipboard.gui.FLButton;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceEvent;
import flipboard.util.Observer;

final class SectionsChangedListener implements Observer {
    final FLActionBar actionBar;
    final Section section;
    final FLButton button;

    SectionsChangedListener(FLActionBar actionBar, Section section, FLButton button) {
        this.actionBar = actionBar;
        this.section = section;
        this.button = button;
    }

    @Override
    public final void onChanged(Object o, Object i, Object arg) {
        // The second argument must be a ServiceEvent, or the cast throws ClassCastException.
        ServiceEvent e = (ServiceEvent) i;
        if (e.equals(ServiceEvent.SECTIONS_CHANGED)) {
            // isSynced is read on the notifying thread, and the value is handed to
            // ActionBarRefreshTask, which updates the button on the main thread.
            boolean sectionFollowed = section.isSynced();
            FlipboardManager.instance.postToMainThread(new ActionBarRefreshTask(this, sectionFollowed));
        }
    }
}
