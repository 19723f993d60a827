/*
 * Pager adapter that supplies one UserListFragment for each service id of its
 * SuggestedUsersFragment, cached by position, along with a tab icon for each service.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import flipboard.app.R;
import flipboard.gui.personal.TabPagerAdapter;
import flipboard.service.FollowListType;

final class SuggestedUsersPagerAdapter extends TabPagerAdapter {
    final SuggestedUsersFragment host;

    SuggestedUsersPagerAdapter(SuggestedUsersFragment suggestedUsersFragment, FragmentManager fm) {
        super(fm);
        this.host = suggestedUsersFragment;
    }

    @Override
    public final Fragment getItem(int i) {
        // Fragments are reused from the host's cache by position, so each tab keeps its list and
        // its loaded users across repeated getItem calls.
        Fragment existingFragment = this.host.fragmentCache.get(new Integer(i));
        if (existingFragment != null) {
            return existingFragment;
        }
        existingFragment = new UserListFragment();
        Bundle args = new Bundle();
        args.putString("uid", this.host.getArguments().getString("uid"));
        String serviceId = this.host.serviceIds.get(i);
        // The contacts entry becomes a SUGGESTED_FOLLOWERS_FROM_EMAIL list with no serviceId.
        // Every other entry is a SUGGESTED_FOLLOWERS list for its service; for example, twitter
        // gives listType SUGGESTED_FOLLOWERS with serviceId twitter.
        if (serviceId.equals(FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL.name())) {
            args.putString("listType", FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL.name());
        } else {
            args.putString("listType", FollowListType.SUGGESTED_FOLLOWERS.name());
            args.putString("serviceId", serviceId);
        }
        existingFragment.setArguments(args);
        this.host.fragmentCache.put(new Integer(i), existingFragment);
        return existingFragment;
    }

    @Override
    public final int getCount() {
        return this.host.serviceIds.size();
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Null titles for every tab.
        return null;
    }

    @Override
    public final int getPageIndex(int i) {
        // Returns a drawable resource id for the tab at position i, or 0 when the service id
        // matches none of the five known ones.
        String serviceId = this.host.serviceIds.get(i);
        return "flipboard".equals(serviceId) ? R.drawable.follow_suggestions_all : "facebook".equals(serviceId) ? R.drawable.follow_suggestions_facebook : "twitter".equals(serviceId) ? R.drawable.follow_suggestions_twitter : FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL.name().equals(serviceId) ? R.drawable.follow_suggestions_email : "googleplus".equals(serviceId) ? R.drawable.follow_suggestions_googleplus : 0;
    }
}
