/*
 * Tabbed screen of follow suggestions for the user given by the uid argument. onCreateView picks
 * the service ids, one per tab, then attaches a SuggestedUsersPagerAdapter to a ViewPager. The
 * adapter builds a UserListFragment for each service id. A TabStripStatic draws the tabs and
 * follows page changes. serviceIds and fragmentCache are read by the adapter, so both are set
 * before the adapter is created.
 */
package flipboard.gui.section;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.activities.ActivityFragment;
import flipboard.app.R;
import flipboard.gui.personal.TabPagerAdapter;
import flipboard.gui.personal.TabStripStatic;
import flipboard.service.FollowListType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class SuggestedUsersFragment extends ActivityFragment {
    HashMap<Integer, Fragment> fragmentCache;
    private TabPagerAdapter pagerAdapter;
    List<String> serviceIds;
    private ViewPager suggestedUsersPager;
    private String userId;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.serviceIds = Arrays.asList("flipboard", "facebook", "twitter", "googleplus");
        // A result of 0 is PackageManager.PERMISSION_GRANTED. Only then is the contacts tab added,
        // as the fourth of five tabs.
        if (getActivity().getPackageManager().checkPermission("android.permission.READ_CONTACTS", getActivity().getPackageName()) == 0) {
            this.serviceIds = Arrays.asList("flipboard", "facebook", "twitter", FollowListType.SUGGESTED_FOLLOWERS_FROM_EMAIL.name(), "googleplus");
        }
        this.userId = getArguments().getString("uid");
        // Each view creation starts a new cache, so the adapter builds new list fragments after
        // the view is recreated.
        this.fragmentCache = new HashMap();
        View rootView = (ViewGroup) inflater.inflate(R.layout.suggested_users, null);
        this.suggestedUsersPager = (ViewPager) rootView.findViewById(R.id.suggested_users_pager);
        this.pagerAdapter = new SuggestedUsersPagerAdapter(this, getFragmentManager());
        this.suggestedUsersPager.setAdapter(this.pagerAdapter);
        TabStripStatic tabStrip = (TabStripStatic) rootView.findViewById(R.id.suggested_users_tab_strip);
        tabStrip.setupWithPager(this.pagerAdapter, this.suggestedUsersPager);
        // The tab strip receives page changes, so its selection follows swipes.
        this.suggestedUsersPager.setOnPageChangeListener(tabStrip);
        return rootView;
    }
}
