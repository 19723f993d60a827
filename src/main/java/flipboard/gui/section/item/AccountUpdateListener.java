/*
 * Copies the current user's Flipboard account details onto the profile item of the owning
 * ProfileBioItem's section when an account-updated event arrives. It then saves the section and
 * rebinds the view on the main thread through ProfileBioRefreshRunnable.
 */
package flipboard.gui.section.item;

import flipboard.model.Item;
import flipboard.model.Picture;
import flipboard.service.FlipboardManager;
import flipboard.service.SectionEventType;
import flipboard.service.SectionMetadata;
import flipboard.service.ServiceAccount;
import flipboard.util.Observer;

final class AccountUpdateListener implements Observer {
    final ProfileBioItem owner;

    AccountUpdateListener(ProfileBioItem profileBioItem) {
        this.owner = profileBioItem;
    }

    @Override
    public final void onChanged(Object obj, Object message, Object arg) {
        // Every other event type is ignored; the cast expects the message to be a
        // SectionEventType.
        if (((SectionEventType) message) == SectionEventType.FLIPBOARD_ACCOUNT_UPDATED) {
            SectionMetadata sectionMetadata = this.owner.section.state;
            if (sectionMetadata != null) {
                Item item = sectionMetadata.imageInfo;
                // With no section state or profile item there is nothing to update, so nothing is
                // saved or refreshed.
                if (item != null) {
                    ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("flipboard");
                    item.feedUrl = account.info.feedUrl;
                    item.feedTitle = account.info.feedTitle;
                    item.imageUrl = account.info.imageUrl;
                    // A null picture URL leaves any existing picture untouched; otherwise the URL
                    // goes into the existing Picture, or a new one is created.
                    if (account.info.getPictureUrl() != null) {
                        if (item.picture != null) {
                            item.picture.originalUrl = account.info.getPictureUrl();
                        } else {
                            Picture picture = new Picture();
                            picture.originalUrl = account.info.getPictureUrl();
                            item.picture = picture;
                        }
                    }
                    // The section is saved before the rebind is posted, and the rebind runs on the
                    // main thread, where Android views must be updated.
                    this.owner.section.scheduleSave();
                    FlipboardManager.instance.postToMainThread(new ProfileBioRefreshRunnable(this));
                }
            }
        }
    }
}
