/*
 * Click handler for the profile page's follow button, with three outcomes. When the current user's
 * uid equals the image info's kind, it opens the account editor for a result with request code
 * 7747. Otherwise it follows an unsynced section or unfollows a synced one, and sets the button
 * text to match.
 */
package flipboard.gui;

import android.content.Intent;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.UpdateAccountActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

final class ProfileFollowClickListener implements View.OnClickListener {
    final ProfilePage profilePage;

    ProfileFollowClickListener(ProfilePage profilePage) {
        this.profilePage = profilePage;
    }

    @Override
    public final void onClick(View v) {
        // Reads through state and imageInfo without checks, so both must be set before the button
        // can be clicked.
        String kind = this.profilePage.section.state.imageInfo.kind;
        if (FlipboardManager.instance.currentUser.uid.equals(kind)) {
            ((FlipboardActivity) this.profilePage.getContext()).startActivityForResult(new Intent(v.getContext(), UpdateAccountActivity.class), 7747);
        } else if (!this.profilePage.section.isSynced()) {
            // Adds the section visibly and tags the addition with the user-profile layout as its
            // source.
            FlipboardManager.instance.currentUser.addSection(this.profilePage.section, true, "layoutView_userProfile");
            String i = this.profilePage.getResources().getString(R.string.add_section_to_your_flipboard_confirmation);
            // The button now shows the added-confirmation string; after a removal it goes back to
            // the follow label.
            this.profilePage.followButton.setText(i);
        } else {
            FlipboardManager.instance.currentUser.removeSection(this.profilePage.section);
            this.profilePage.followButton.setText(this.profilePage.getResources().getString(R.string.social_button_follow));
        }
    }
}
