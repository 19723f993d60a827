/*
 * Reacts to content drawer events. Invalidated sections are refreshed, an invalidated top level
 * strips the drill-down pages and reloads the sections, and a reset invalidates the drawer
 * manager.
 */
package flipboard.activities;

import flipboard.service.ContentDrawerEvent;
import flipboard.util.Observer;

final class SectionsObserverImpl implements Observer {
    final ContentDrawerPhoneActivity activity;
    SectionsObserverImpl(ContentDrawerPhoneActivity activity) { this.activity = activity; }

    @Override
    public final void onChanged(Object object, Object eventType, Object value) {
        // eventType must be a ContentDrawerEvent or the cast throws.
        ContentDrawerEvent event = (ContentDrawerEvent) eventType;
        switch (event) {
            case SECTIONS_INVALIDATED:
                // The refresh is skipped when the flipper has no pages yet or when no section data
                // came with the event.
                if (activity.drillDownFlipper.getChildCount() > 0 && value != null) {
                    activity.manager.postToMainThread(new RefreshSectionsTask(this, value));
                }
                return;
            case TOPLEVEL_INVALIDATED:
                activity.manager.postToMainThread(new RemoveExtraViewsTask(this, value));
                return;
            // A login needs no work here.
            case FLIPBOARD_ACCOUNT_LOGGED_IN: {
                return;
            }
            // As the last case this one falls out of the switch, and any unlisted event also does
            // nothing; unlike the other cases it runs inline rather than being posted.
            case SECTIONS_RESET:
                activity.manager.getContentDrawerManager().invalidate();
        }
    }
}
