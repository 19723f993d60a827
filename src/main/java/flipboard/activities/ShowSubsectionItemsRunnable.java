/*
 * Displays a loaded folder list on the subsection screen from the main thread. Non-empty items go
 * to the callback's showItems with the list title; otherwise the empty-state text is set and its
 * spinner hidden.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FolderList;
import flipboard.service.FlipboardManager;

import java.util.List;

final class ShowSubsectionItemsRunnable implements Runnable {

    final SubsectionCallback callback;
    final FolderList response;

    @Override
    public final void run() {
        List<ContentDrawerListItem> feedItems = response.getItems();
        // A null item list is handled the same as an empty one.
        if (feedItems != null && !feedItems.isEmpty()){
            // Both branches pass the items and the list title to showItems. serviceInfo.id must be
            // non-null.
            if (callback.activity.serviceInfo.name.equals("flipboard")) {
                SubsectionCallback subsectionCallback = callback;
                String title = response.title;
                FlipboardManager.instance.currentUser.getAccount("flipboard");
                subsectionCallback.showItems(feedItems, title);
            } else {
                callback.showItems(feedItems, response.title);
            }
        }else{
            // The view is the one given to SubsectionCallback and holds the empty-state text and
            // spinner.
            FLTextViewInterface tv = (FLTextViewInterface)callback.view.findViewById(R.id.empty_text);
            tv.setText(callback.activity.getString(R.string.no_items));
            // Hiding the spinner ends the loading state, leaving only the no-items text.
            callback.view.findViewById(R.id.empty_spinner).setVisibility(View.GONE);
        }
    }

    ShowSubsectionItemsRunnable(SubsectionCallback subsectioncallback, FolderList foldercontentmetadatalist) {
        callback = subsectioncallback;
        response = foldercontentmetadatalist;
    }
}
