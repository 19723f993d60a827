package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.followers;
import static flipboard.activities.AccountScreens.person;
import static flipboard.activities.AccountScreens.server;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.signInFollowing;
import static flipboard.activities.AccountScreens.waitFor;
import static flipboard.activities.AccountScreens.waitForServerState;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.ProfilePage;
import flipboard.service.FlipboardManager;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The followers list of the signed-in user's profile: it shows who follows them as the server
 * knows it, and the row's Follow button follows that person back: their profile joins the user
 * state the server keeps; the list opened again shows the Following check on that row, which
 * unfollows, and a tap on the row opens that person. A profile's Follow, also on a profile opened
 * by a link, puts the user among that person's followers on the server; unfollowed, the profile
 * opened again offers Follow. The find-people tabs are headed with their services' names, and
 * Google+'s Sign in opens its login page.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class ProfileFollowListTest {

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void followersAreListedAndFollowedBack() throws Exception {
        String name = "Bob Stone of the Riverside Rowing Club";
        String bob = person("bob", name);
        server("/v1/flipboard/updateAccount/" + bob, "username", "bob", "realName", name, "bio", "Rows on the river.");
        // Ann follows a topic, so her profile follows are not her only sections (a sync never leaves cover stories alone)
        signInFollowing("flipboard/topic/news");
        String ann = FlipboardManager.instance.currentUser.uid;
        server("/v1/social/follow/" + bob, "serviceUserid", ann);

        ListView list = followersOf(ann);
        // the list's title stands above its rows, with no Follow all, which only suggestions offer
        int[] heading = new int[2];
        int[] top = new int[2];
        list.getRootView().findViewById(R.id.generic_fragment_title).getLocationOnScreen(heading);
        list.getLocationOnScreen(top);
        assertTrue(heading[1] < top[1]);
        assertTrue(!list.getRootView().findViewById(R.id.header_follow_all_button).isShown());
        View row = list.getChildAt(0);
        TextView title = (TextView) row.findViewById(R.id.title);
        assertEquals(name, title.getText().toString());
        // the row shows the name on one line over the bio, and Follow beside them
        assertEquals(1, title.getLineCount());
        assertTrue(HomeFromFirstRunTest.withText(row, "Rows on the river.") != null);
        HomeFromFirstRunTest.assertBeside(title, row.findViewById(R.id.follow_button));

        HomeFromFirstRunTest.tap(shownButton(list, R.id.follow_button));

        // Following a person adds their profile section, which the user state sync takes to the server.
        waitForServerState(ann, "Bob's profile followed", state -> state.contains("\"flipboard/user/" + bob + "\""));
        // The one page of followers is the whole list: no second load lists Bob again.
        assertEquals(1, list.getAdapter().getCount());

        // back on the list, Bob's row shows the Following check, and a tap on the row opens him
        ActivityController<GenericFragmentActivity> screen = followersScreen(ann);
        ListView again = (ListView) screen.get().findViewById(R.id.user_list_view);
        View following = shownButton(again, R.id.following_button);
        StubServerApplication.savePng(again.getRootView(), "followers-following");
        HomeFromFirstRunTest.tap(again.getChildAt(0).findViewById(R.id.title));
        HomeFromFirstRunTest.waitFor("Bob's profile opened", () -> {
            Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return opened != null && ("flipboard/user/" + bob).equals(opened.getStringExtra("sid"));
        });
        // back from his profile, the check on the row unfollows him on the server
        screen.pause().stop().restart().start().resume();
        HomeFromFirstRunTest.tap(following);
        waitForServerState(ann, "Bob's profile unfollowed", state -> !state.contains("\"flipboard/user/" + bob + "\""));
    }

    /** The first row's Follow or Following button, once the row shows it alone (the buttons fade as the list is drawn). */
    private static View shownButton(ListView list, int id) throws Exception {
        View row = list.getChildAt(0);
        int other = id == R.id.follow_button ? R.id.following_button : R.id.follow_button;
        Bitmap screen = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        HomeFromFirstRunTest.waitFor("the row's button", () -> {
            list.draw(new Canvas(screen));
            return row.findViewById(id).isShown() && !row.findViewById(other).isShown();
        });
        return row.findViewById(id);
    }

    /** The list of the followers screen that followersScreen opens. */
    private static ListView followersOf(String uid) throws Exception {
        return (ListView) followersScreen(uid).get().findViewById(R.id.user_list_view);
    }

    /** Opens the user's followers list as the profile's followers link does (GenericFragmentActivity.openFollowList), once its rows show. */
    private static ActivityController<GenericFragmentActivity> followersScreen(String uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class)
                .putExtra("fragment_type", 4).putExtra("uid", uid).putExtra("listType", "FOLLOWERS");
        ActivityController<GenericFragmentActivity> screen = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.user_list_view);
        waitFor("the followers", () -> {
            Shadows.shadowOf(list).populateItems();
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.title) != null;
        });
        list.requestLayout();  // laid out at the screen's width, as the user sees it
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void findFriendsTabsAreHeadedWithTheirServiceNames() throws Exception {
        String ann = signIn("ann@example.org", "secret1", "Ann");
        // the find-people screen, as the drawer's Find friends tile opens it (GenericFragmentActivity.handleDeepLink)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class)
                .putExtra("fragment_type", 5).putExtra("uid", ann);
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.suggested_users_pager);
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.suggested_users_tab_strip);
        String[] headers = {"FLIPBOARD FRIENDS", "FACEBOOK FRIENDS", "TWITTER FRIENDS"};
        for (int i = 0; i < headers.length; i++) {
            tabs.getChildAt(i).performClick();
            String header = headers[i];
            int tab = i;
            HomeFromFirstRunTest.waitFor(header, () -> pager.getCurrentItem() == tab
                    && ProfileNotificationsTest.shows(activity.getWindow().getDecorView(), header));
        }
        // the last tab is headed Google+, asks to sign in to it, and its Sign in opens that service's login page
        int last = tabs.getChildCount() - 1;
        tabs.getChildAt(last).performClick();
        HomeFromFirstRunTest.waitFor("GOOGLE+ FRIENDS", () -> pager.getCurrentItem() == last
                && ProfileNotificationsTest.shows(activity.getWindow().getDecorView(), "GOOGLE+ FRIENDS"));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View ask = HomeFromFirstRunTest.withText(activity.getWindow().getDecorView(), "Sign in to Google+ to see suggestions.");
        StubServerApplication.savePng(activity.getWindow().getDecorView(), "find-people-googleplus");
        ((View) ask.getParent()).findViewById(R.id.empty_button).performClick();
        ServiceLoginActivity login = HomeFromFirstRunTest.next(ServiceLoginActivity.class);
        assertTrue(Shadows.shadowOf(AccountScreens.findWebView(login.getWindow().getDecorView())).getLastLoadedUrl().contains("loginService=googleplus"));
    }

    /** Bob, with a bio, on the server (the profile screen's audio service is left unbound); returns his user id. */
    private static String bobWithBio() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        String bob = person("bob", "Bob Stone");
        server("/v1/flipboard/updateAccount/" + bob, "username", "bob", "realName", "Bob Stone", "bio", "Rows on the river.");
        return bob;
    }

    private static ProfilePage bioShown(SectionTabletActivity profile) throws Exception {
        waitFor("the profile page with Bob's bio", () -> {
            ProfilePage shown = find(profile.getWindow().getDecorView(), ProfilePage.class);
            return shown != null && ((TextView) shown.findViewById(R.id.bio_text)).getText().toString().contains("Rows on the river.");
        });
        ProfilePage page = find(profile.getWindow().getDecorView(), ProfilePage.class);
        return page;
    }

    @Test
    public void aFollowersProfileShowsTheBioAndFollows() throws Exception {
        String bob = bobWithBio();
        String ann = signIn("ann@example.org", "secret1", "Ann");
        server("/v1/social/follow/" + bob, "serviceUserid", ann);

        // Ann taps Bob in her followers list: his profile opens
        ListView rows = followersOf(ann);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("flipboard/user/" + bob, opened.getStringExtra("sid"));
        SectionTabletActivity profile = Robolectric.buildActivity(SectionTabletActivity.class, opened).setup().get();
        ProfilePage page = bioShown(profile);
        TextView follow = (TextView) page.findViewById(R.id.follow);
        assertEquals(profile.getString(R.string.social_button_follow), follow.getText().toString());

        follow.performClick();
        waitForServerState(ann, "Bob's profile followed", state -> state.contains("\"flipboard/user/" + bob + "\""));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aProfileOpenedByLinkShowsTheBioAndFollow() throws Exception {
        String bob = bobWithBio();
        // Ann follows a topic, so her profile follows are not her only sections (a sync never leaves cover stories alone)
        signInFollowing("flipboard/topic/news");
        String ann = FlipboardManager.instance.currentUser.uid;

        // Another app sends Bob's profile link
        Robolectric.buildActivity(flipboard.service.FlipboardUrlHandler.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("flipboard://showSection/flipboard/user/" + bob))).setup();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SectionTabletActivity profile = Robolectric.buildActivity(SectionTabletActivity.class, opened).setup().get();
        ProfilePage page = bioShown(profile);
        // The section page spans the screen, so its full-bleed profile page is not cut off at the bottom.
        assertEquals(((View) page.getParent()).getHeight(), page.getBottom());
        TextView follow = (TextView) page.findViewById(R.id.follow);
        assertEquals(profile.getString(R.string.social_button_follow), follow.getText().toString());
        follow.performClick();
        waitForServerState(ann, "Bob's profile followed", state -> state.contains("\"flipboard/user/" + bob + "\""));
        // The server's follow graph has Ann among Bob's followers; a second tap undoes the follow.
        waitFor("Ann follows Bob", () -> followers(bob).contains("\"userID\":\"" + ann + "\""));
        follow.performClick();
        waitFor("Ann no longer follows Bob", () -> !followers(bob).contains("\"userID\":\"" + ann + "\""));
        assertEquals(profile.getString(R.string.social_button_follow), follow.getText().toString());

        // Opened again by its link, the unfollowed profile offers Follow, which reaches the server.
        Robolectric.buildActivity(flipboard.service.FlipboardUrlHandler.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("flipboard://showSection/flipboard/user/" + bob))).setup();
        SectionTabletActivity again = Robolectric.buildActivity(SectionTabletActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView followAgain = (TextView) bioShown(again).findViewById(R.id.follow);
        StubServerApplication.savePng(again.getWindow().getDecorView(), "profile-reopened");
        assertEquals(profile.getString(R.string.social_button_follow), followAgain.getText().toString());
        followAgain.performClick();
        waitFor("Ann follows Bob again", () -> followers(bob).contains("\"userID\":\"" + ann + "\""));
    }

    /** The first view of this type in the tree, or null. */
    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
