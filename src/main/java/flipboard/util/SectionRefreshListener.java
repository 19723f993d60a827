/*
 * Row handler that makes the stored item the section's cover. It sends the item to the magazine,
 * then updates the cover locally, saves, and notifies the section's observers. From a FeedActivity
 * it also opens the item afterwards.
 */
package flipboard.util;

import android.support.v4.app.DialogFragment;

import flipboard.activities.FeedActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.SectionEvent;

final class SectionRefreshListener extends AlertDialogListener {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;

    SectionRefreshListener(FlipboardActivity activity, Section section, FeedItem item) {
        this.activity = activity;
        this.section = section;
        this.item = item;
    }

    @Override
    public void onItemClick(DialogFragment dialog, int which) {
        FlipboardActivity flipboardActivity = this.activity;
        // The request's outcome is ignored by SectionRefreshCallback, so the local cover update
        // below goes ahead whether or not the request succeeds.
        ShareUtil.addItemToMagazine(this.section, this.item, new SectionRefreshCallback(this));
        Section section = this.section;
        FeedItem feedItem = this.item;
        // The existing cover item is changed in place and must not be null; it now points at the
        // chosen item and takes its override image.
        FeedItem coverItem = section.coverItem;
        coverItem.originalItem = feedItem;
        coverItem.overrideImage = feedItem.overrideImage;
        section.setCoverItem(coverItem);
        section.markChanged(true);
        section.saveChanges();
        // After the save, the TOC item is reset and observers are told first about a new TOC item,
        // then that an update ended.
        section.pickTOCItem(null);
        section.notifyObservers(SectionEvent.NEW_TOC_ITEM, null);
        JsonObject args = new JsonObject();
        // Observers receive changes and refresh as true, along with the section's current
        // end-of-feed state and strategy.
        args.put("changes", true);
        args.put("refresh", true);
        args.put("EOF", section.isEndOfFeed());
        args.put("strategy", section.strategy);
        section.notifyObservers(SectionEvent.END_UPDATE, args);
        // The type check is required: FeedOpenRunnable casts the activity to FeedActivity.
        if (this.activity instanceof FeedActivity) {
            SocialHelper.flipboardInstance.postToMainThread(new FeedOpenRunnable(this));
        }
    }
}
