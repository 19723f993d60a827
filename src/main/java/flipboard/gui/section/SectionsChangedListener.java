/*
 * On SECTIONS_CHANGED, checks that the flip view has a page at its current index and, if it does,
 * posts a SectionsChangedRunnable to the main thread; other events are ignored.
 */
package flipboard.gui.section;

import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.util.Observer;

final class SectionsChangedListener implements Observer {
    final SectionFragment section;

    SectionsChangedListener(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void onChanged(Object o, Object arg, Object data) {
        if ((ServiceEvent) arg == ServiceEvent.SECTIONS_CHANGED) {
            // flipView must be set before this event arrives, since it is read without a null
            // check.
            SectionPageView page = (SectionPageView) section.flipView.getChildViewAt(section.flipView.getCurrentViewIndex());
            if (page != null) {
                FlipboardManager.instance.postToMainThread(new SectionsChangedRunnable(this));
            }
        }
    }
}
