/*
 * Handles a tap on a tile of the fragment's grid. The more tile closes the left drawer and then
 * tells the activity. A section that requires sign-in starts the login screen for its service. Any
 * other section is opened unless handleDeepLink takes it.
 */
package flipboard.gui.personal;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import flipboard.activities.GenericFragmentActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.model.SectionType;
import flipboard.service.Section;

final class TocGridItemClickListener implements AdapterView.OnItemClickListener {
    final TocFragment fragment;

    TocGridItemClickListener(TocFragment t) {
        fragment = t;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the fragment to be hosted by a SectionTabletActivity; while
        // getActivity returns null, taps do nothing.
        SectionTabletActivity activity = (SectionTabletActivity) fragment.getActivity();
        if (activity != null) {
            if (fragment.gridAdapter.isMoreTile(position)) {
                DrawerLayout drawerLayout = activity.drawerLayout;
                // The more tile needs a left drawer; closeDrawer throws when there is none. The
                // drawer is closed before the activity is notified.
                drawerLayout.closeDrawer(Gravity.LEFT);
                activity.onMoreTileSelected();
            } else {
                Section section = fragment.gridAdapter.getTile(position);
                if (section.state.requiresSignIn) {
                    final Intent intent = new Intent(fragment.getActivity(), ServiceLoginActivity.class);
                    intent.putExtra("service", section.meta.service);
                    // Tells the login screen where the sign-in request came from.
                    intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialPane");
                    fragment.startActivity(intent);
                } else if (!GenericFragmentActivity.handleDeepLink(section)) {
                    // Reached only when handleDeepLink returned false; the tile is looked up again
                    // by the same position.
                    activity.openSection(fragment.gridAdapter.getTile(position), SectionType.user_section_list.toString());
                }
            }
        }
    }
}
