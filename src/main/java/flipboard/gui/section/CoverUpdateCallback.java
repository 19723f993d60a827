/*
 * Applies a successful cover change: a copy of the section's current item becomes the cover, it
 * replaces the old cover in the item list, and the section is saved and its observers are told. A
 * FeedActivity host is then informed on the main thread, and errors are ignored.
 */
package flipboard.gui.section;

import flipboard.activities.FeedActivity;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.service.Callback;
import flipboard.service.Section;
import flipboard.service.SectionEvent;

public final class CoverUpdateCallback implements Callback {
    final SectionFragment fragment;

    public CoverUpdateCallback(SectionFragment sectionFragment) {
        fragment = sectionFragment;
    }

    @Override
    public final void onResult(JsonObject result) {
        Section section = fragment.section;
        FeedItem currentItem = fragment.section.currentItem;
        FeedItem oldCover = section.coverItem;
        // The override image is cleared before the copy is taken.
        currentItem.overrideImage = null;
        section.setCoverItem(currentItem.copy());
        // Replace the previous cover in the item list with the new one
        int i = 0;
        // Only the first match is replaced; with no match the list is left unchanged.
        while (i < section.items.size()) {
            if (!section.items.get(i).equals(oldCover)) {
                i++;
                continue;
            }
            section.items.remove(i);
            section.items.add(i, section.coverItem);
            break;
        }
        section.markChanged(true);
        section.saveChanges();
        // SectionUpdateListener answers this event by reprocessing the items.
        section.notifyObservers(SectionEvent.NEW_COVER_ITEM, section.coverItem);
        if (fragment.getActivity() instanceof FeedActivity) {
            fragment.service.runOnMainThread(new CoverUpdateActivityTask(this));
        }
    }

    @Override
    public final void onError(String str) {
    }
}
