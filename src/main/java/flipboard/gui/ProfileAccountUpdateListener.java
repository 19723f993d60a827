/*
 * Observer that keeps a profile page's header data in step with the signed-in flipboard account.
 * On an account-updated event it copies the account's feed URL, feed title, image URL and picture
 * URL into the image info of the section's state. It then schedules a save of the section and
 * posts a task that rebinds the page on the main thread. Other event keys do nothing, and so do
 * sections with no state or no image info.
 */
package flipboard.gui;

import flipboard.service.SectionEventType;
import flipboard.service.SectionMetadata;
import flipboard.service.ServiceAccount;
import flipboard.service.FlipboardManager;
import flipboard.model.Item;
import flipboard.model.Picture;
import flipboard.util.Observer;

final class ProfileAccountUpdateListener implements Observer {
    final ProfilePage profilePage;

    ProfileAccountUpdateListener(ProfilePage profilePage) {
        this.profilePage = profilePage;
    }

    @Override
    public final void onChanged(Object source, Object key, Object value) {
        // Every key is cast to SectionEventType, so observers must only post events of that type.
        if (((SectionEventType) key) == SectionEventType.FLIPBOARD_ACCOUNT_UPDATED) {
            SectionMetadata metadata = this.profilePage.section.state;
            if (metadata != null) {
                Item imageInfo = metadata.imageInfo;
                if (imageInfo != null) {
                    // The flipboard account and its info are read directly, so both must exist
                    // whenever this event fires.
                    ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("flipboard");
                    imageInfo.feedUrl = account.info.feedUrl;
                    imageInfo.feedTitle = account.info.feedTitle;
                    imageInfo.imageUrl = account.info.imageUrl;
                    // The picture is only touched when a picture URL exists. An existing picture
                    // gets the new URL in place; otherwise a new Picture holding just that URL is
                    // attached.
                    if (account.info.getPictureUrl() != null) {
                        if (imageInfo.picture != null) {
                            imageInfo.picture.originalUrl = account.info.getPictureUrl();
                        } else {
                            Picture picture = new Picture();
                            picture.originalUrl = account.info.getPictureUrl();
                            imageInfo.picture = picture;
                        }
                    }
                    // The save is scheduled after every field is updated, so the stored section
                    // holds the new account data.
                    this.profilePage.section.scheduleSave();
                    // The rebind goes through the main thread, where view work runs, and only
                    // after the data above has been changed.
                    FlipboardManager.instance.postToMainThread(new AccountUpdateRefreshTask(this));
                }
            }
        }
    }
}
