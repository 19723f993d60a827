/*
 * Observes a notifications section and pushes its items into the content drawer on every change.
 * Item lists that are not empty are then passed on for notification processing.
 */
package flipboard.gui;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.util.Observer;

import java.util.List;

final class ContentDrawerUpdateListener implements Observer {
    final ContentDrawerView view;

    ContentDrawerUpdateListener(final ContentDrawerView view) {
        this.view = view;
    }

    @Override
    public final void onChanged(final Object source, final Object event, final Object data) {
        final Section section = (Section)source;
        final SectionEvent sectionEvent = (SectionEvent)event;
        final List<FeedItem> items = section.getItems();
        boolean finished = false;
        // An update end, an exception and a relogin all count as a finished load.
        if (sectionEvent == SectionEvent.END_UPDATE || sectionEvent == SectionEvent.EXCEPTION || sectionEvent == SectionEvent.RELOGIN) {
            finished = true;
        }
        // Once a finished load has reached the end of the feed, this observer detaches and the
        // no-items message is shown. The items are still pushed to the drawer below.
        if (finished && section.isEndOfFeed()) {
            section.removeObserver(this);
            this.view.showNoItemsMessage();
        }
        this.view.setContentDrawerNotificationsItems(items);
        if (items != null && !items.isEmpty()) {
            FlipboardManager.processNotifications(section, items);
        }
    }
}
