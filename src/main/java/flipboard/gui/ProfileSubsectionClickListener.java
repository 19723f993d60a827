/*
 * Click handler that forwards a subsection tap to the hosting tablet section activity, passing
 * null.
 */
package flipboard.gui;

import android.view.View;

import flipboard.activities.SectionTabletActivity;

final class ProfileSubsectionClickListener implements View.OnClickListener {
    final ProfilePage profilePage;

    ProfileSubsectionClickListener(ProfilePage profilePage) {
        this.profilePage = profilePage;
    }

    @Override
    public final void onClick(View v) {
        // The page's context must be a SectionTabletActivity; any other context fails this cast.
        SectionTabletActivity activity = (SectionTabletActivity) this.profilePage.getContext();
        if (activity != null) {
            activity.onSubsectionClicked(null);
        }
    }
}
