/*
 * Supplies the table-of-contents pager's pages: the subscriptions page always, and a magazines
 * page only when the current user had magazines when the adapter was constructed. Every page
 * reports page index 0, so TabStripStatic shows text tabs titled by getPageTitle.
 */
package flipboard.gui.personal;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

import flipboard.activities.SettingsActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.service.FlipboardManager;

public final class TocPagerAdapter extends TabPagerAdapter {
    public FLDrawerLayout drawerLayout;
    private final int count;

    public TocPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
        // The count is final and set once here, so this adapter keeps the same number of pages
        // even if the user's magazines change later.
        count = FlipboardManager.instance.currentUser.getMagazines().isEmpty()?1:2;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        CharSequence title;
        Resources resources = FlipboardApplication.instance.getResources();
        switch (position) {
        case 0:
            title = resources.getString(R.string.content_guide_sections_list_my_subscriptions_section_title);
            break;
        default:
            title = resources.getString(R.string.content_guide_magazine_list_my_magazines_section_title);
            break;
        }
        return title;
    }

    @Override
    public final int getPageIndex(int position) {
        return 0;
    }

    @Override
    public final Fragment getItem(int position) {
        switch (position) {
            case 0:
                // The settings_use_grid_for_following preference, defaulting to
                // SettingsActivity.useGridForFollowing, chooses the page: a TocFragment when
                // false, a UserSectionsFragment when true.
                if (!FlipboardManager.instance.preferences.getBoolean("settings_use_grid_for_following", SettingsActivity.useGridForFollowing)) {
                    return new TocFragment();
                } else {
                    UserSectionsFragment fragment = new UserSectionsFragment();
                    FlipboardManager.logUIThreadCheck("FlipboardActivity:registerOnBackPressedListener");
                    // drawerLayout must be set before this page is created, because the new
                    // fragment's back handler is added to its backHandlers. Each call adds another
                    // handler to the list.
                    drawerLayout.backHandlers.add(fragment.dataChangeListener);
                    return fragment;
                }
            case 1: return new PersonalFragment();
            default: return null;
        }
    }
}
