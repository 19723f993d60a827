/*
 * Handles taps on the profile bio: on the viewer's own profile it opens account editing, otherwise
 * it toggles following the section and relabels the follow button.
 */
package flipboard.gui.section.item;

import android.content.Intent;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.UpdateAccountActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

final class ProfileBioClickListener implements View.OnClickListener {
    final ProfileBioItem owner;

    ProfileBioClickListener(ProfileBioItem profileBioItem) {
        this.owner = profileBioItem;
    }

    @Override
    public final void onClick(View v) {
        String kind = this.owner.section.state.imageInfo.kind;
        // The profile item's kind matching the current user's uid marks this profile as the
        // viewer's own.
        if (FlipboardManager.instance.currentUser.uid.equals(kind)) {
            ((FlipboardActivity) this.owner.getContext()).startActivityForResult(new Intent(v.getContext(), UpdateAccountActivity.class), 7747);
        } else if (!this.owner.section.isSynced()) {
            FlipboardManager.instance.currentUser.addSection(this.owner.section, true, "layoutView_userProfile");
            this.owner.followButton.setText(this.owner.getResources().getString(R.string.add_section_to_your_flipboard_confirmation));
        } else {
            FlipboardManager.instance.currentUser.removeSection(this.owner.section);
            this.owner.followButton.setText(this.owner.getResources().getString(R.string.social_button_follow));
        }
    }
}
