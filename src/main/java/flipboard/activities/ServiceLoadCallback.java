/*
 * Loads a service's folder list into one content drawer page. A non-empty list is posted as a
 * SectionsUpdateTask. For the "flipboard" service, the user's flipboard account is passed along so
 * that it heads the page. An empty, null or failed result shows the page's no-items message
 * instead.
 */
package flipboard.activities;

import java.util.List;

import flipboard.gui.ContentDrawerView;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FolderList;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.ShareListCallback;

final class ServiceLoadCallback implements ShareListCallback {
    final ContentDrawerView view;
    final ContentDrawerActivity activity;
    final SocialAccount request;

    ServiceLoadCallback(ContentDrawerActivity activity, ContentDrawerView view,
                        SocialAccount request) {
        this.activity = activity;
        this.view = view;
        this.request = request;
    }

    @Override public final void onResult(FolderList response) {
        FolderList folders = response;
        List<ContentDrawerListItem> contents = folders.getItems();
        if (contents != null && !contents.isEmpty()) {
            // request.name must be non-null, or the equals call throws.
            if (request.name.equals("flipboard")) {
                ServiceAccount section = FlipboardManager.instance.currentUser.getAccount("flipboard");
                showSections(contents, folders.title, section);
            } else {
                showSections(contents, folders.title, null);
            }
        } else {
            // Called directly rather than posted, unlike the update path above.
            view.showNoItemsMessage();
        }
    }

    private void showSections(List<ContentDrawerListItem> sections, String title, ServiceAccount account) {
        FlipboardManager.instance.postToMainThread(new SectionsUpdateTask(this, account, title, sections));
    }

    /**
     * The error text is dropped, and the page only shows its empty message.
     */
    @Override public final void onError(String msg) {
        view.showNoItemsMessage();
    }
}
