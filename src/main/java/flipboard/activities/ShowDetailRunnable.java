/*
 * Main-thread step that shows the item SectionLoadListener found. An item that opens externally is
 * handed to SocialHelper with the activity's discovery extras, and the activity finishes. Any
 * other item gets a new view that replaces the current detail view.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.SocialHelper;

final class ShowDetailRunnable implements Runnable {
    final SectionLoadListener owner;

    ShowDetailRunnable(SectionLoadListener sectionLoadListener) {
        this.owner = sectionLoadListener;
    }

    public final void run() {
        if (this.owner.activity.currentItem.opensExternally()) {
            SocialHelper.openReferencedItem(this.owner.activity.currentItem, this.owner.activity, this.owner.activity.contentDiscoveryExtras);
            this.owner.activity.finish();
            return;
        }
        View ev = this.owner.activity.createItemView(this.owner.activity.currentItem);
        // The new view is created before the old one is cleared, and only then installed together
        // with its item.
        this.owner.activity.clearDetailView();
        this.owner.activity.setDetailView(ev, this.owner.activity.currentItem);
    }
}
