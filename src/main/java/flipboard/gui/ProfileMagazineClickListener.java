/*
 * Click handler for a magazine tile on a profile page. It reads the FeedItem stored in the clicked
 * view's tag and reuses the user's section for its source key, or builds a new section from the
 * item's fields. When online it opens that section with profile and magazine extras, first adding
 * it as a hidden section if the user lacks it. When offline it shows a failure toast instead.
 */
package flipboard.gui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.io.NetworkUtil;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class ProfileMagazineClickListener implements View.OnClickListener {
    final ProfilePage profilePage;

    ProfileMagazineClickListener(ProfilePage profilePage) {
        this.profilePage = profilePage;
    }

    @Override
    public final void onClick(View v) {
        FeedItem tab = (FeedItem) v.getTag();
        // A view without a FeedItem tag is ignored.
        if (tab != null) {
            ProfilePage profilePage = this.profilePage;
            Section section = null;
            if (tab.sourceKey != null) {
                section = FlipboardManager.instance.currentUser.findSectionById(tab.sourceKey);
            }
            // A new section is built when the item has no source key or the user has no section
            // for it.
            if (section == null) {
                section = new Section(tab.canonicalUrl, tab.title2, tab.serviceId, tab.subtitleText, false);
            }
            FlipboardActivity activity = (FlipboardActivity) profilePage.getContext();
            // With no activity context the click does nothing.
            if (activity == null) {
            } else if (NetworkUtil.instance.isConnected()) {
                Bundle m = new Bundle();
                m.putString("source", "profile");
                m.putString("originSectionIdentifier", profilePage.section.meta.remoteId);
                m.putString("linkType", "magazine");
                Intent intent = section.createIntent(profilePage.getContext(), m);
                // Sets the update_section_if_needed flag on the screen being launched.
                intent.putExtra("update_section_if_needed", true);
                // Only a section the user does not already have is added as hidden, so repeated
                // clicks do not add it twice.
                if (FlipboardManager.instance.currentUser.findSectionById(section.meta.remoteId) == null) {
                    FlipboardManager.instance.currentUser.addHiddenSection(section);
                }
                profilePage.getContext().startActivity(intent);
            } else {
                FlipboardToast.showFailure(activity, profilePage.getResources().getString(R.string.network_not_available));
            }
        }
    }
}
