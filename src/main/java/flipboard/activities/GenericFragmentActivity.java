/*
 * Hosts one fragment, chosen by the integer fragment_type extra, under a shared action bar. The
 * title comes from the intent or, for some types, is computed here. createIntent builds a plain
 * title-and-type intent, and handleDeepLink turns three follow-list feed ids into launches of this
 * activity with the list type and user id as extras.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLTextView;
import flipboard.gui.actionbar.ActionBarStyle;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.debug.NetworkLogFragment;
import flipboard.gui.personal.NotificationsFragment;
import flipboard.gui.personal.ServiceListFragment;
import flipboard.gui.section.MagazineConversationFragment;
import flipboard.gui.section.SuggestedUsersFragment;
import flipboard.gui.section.UserListFragment;
import flipboard.service.FlipboardManager;
import flipboard.gui.dialog.DismissableDialog;
import flipboard.service.FollowListType;
import flipboard.service.Section;

public class GenericFragmentActivity extends FlipboardActivity {
    /** Progress shown while the hosted fragment sends something; its callbacks hide it. */
    public DismissableDialog busyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Intent intent = getIntent();
        // Type 0 or any unknown value leaves the container empty, though a given title is still
        // shown.
        final int fragmentType = intent.getIntExtra("fragment_type", 0);

        // The theme is set before super.onCreate because it must be in place before any view is
        // inflated.
        if (fragmentType == 6 && FlipboardApplication.instance.isTablet) {
            setTheme(R.style.FloydTheme);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container_with_actionbar);
        busyView = new DismissableDialog(this, R.string.sending);

        FLActionBar actionBar = getFLActionBar();
        actionBar.showHomeButton(ActionBarStyle.DEFAULT);

        Fragment fragment = null;
        String title = intent.getStringExtra("fragment_title");

        switch (fragmentType) {
        case 1:
            fragment = new NotificationsFragment();
            break;

        case 2:
            fragment = new ServiceListFragment();
            break;

        case 3:
            fragment = new NetworkLogFragment();
            break;

        case 4:
            fragment = new UserListFragment();
            // All extras are passed as arguments, so listType and uid reach the fragment;
            // FollowListType.valueOf throws if listType is missing or is not a constant name.
            fragment.setArguments(getIntent().getExtras());
            String key = getIntent().getExtras().getString("listType");
            // The list type's title replaces any title from the intent.
            title = UserListFragment.titleFor(FollowListType.valueOf(key));
            actionBar.setSeparator(true, false);
            break;

        case 5:
            fragment = new SuggestedUsersFragment();
            fragment.setArguments(getIntent().getExtras());
            interceptEnabled = false;
            title = "Find People to Follow";
            break;

        case 6:
            fragment = new MagazineConversationFragment();
            // Only feedItemId is passed on to the fragment, unlike types 4 and 5, which receive
            // all extras.
            String feedItemId = intent.getStringExtra("feedItemId");
            Bundle args = new Bundle();
            args.putString("feedItemId", feedItemId);
            fragment.setArguments(args);
            break;

        default:
            break;
        }

        if (title != null) {
            FLTextView titleView = (FLTextView) findViewById(R.id.generic_fragment_title);
            titleView.setText(title);
        }

        if (fragment != null) {
            fragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    public static Intent createIntent(Context context, String title, int fragType) {
        Intent intent = new Intent(context, GenericFragmentActivity.class);
        intent.putExtra("fragment_title", title);
        intent.putExtra("fragment_type", fragType);
        return intent;
    }

    public static boolean handleDeepLink(Section section) {
        // Any feed id other than the three below leaves handled false and launches nothing.
        boolean handled = true;

        String navType = null;
        String navItem = section.getFeedId();
        if ("follow_people".equals(navItem)) {
            navType = FollowListType.FOLLOWING.name();
        } else if ("follow_find_friends".equals(navItem)) {
            navType = FollowListType.SUGGESTED_FOLLOWERS.name();
        } else if ("follow_followers".equals(navItem)) {
            navType = FollowListType.FOLLOWERS.name();
        }

        if (navType == null) {
            handled = false;
        } else if (navType.equals(FollowListType.SUGGESTED_FOLLOWERS.name())) {
            final Bundle bundle = new Bundle();
            bundle.putInt("fragment_type", 5);
            bundle.putString("uid", section.meta.userId);
            FlipboardManager.instance.launchActivity(GenericFragmentActivity.class, bundle);
        } else {
            final Bundle bundle = new Bundle();
            bundle.putInt("fragment_type", 4);
            bundle.putString("uid", section.meta.userId);
            bundle.putString("listType", navType);
            FlipboardManager.instance.launchActivity(GenericFragmentActivity.class, bundle);
        }

        return handled;
    }
}
