/*
 * Robolectric tests of the content guide that start the phone or tablet drawer activity against
 * the stub server and drive it as a user would. Each test polls with waitFor, which idles the main
 * looper until the asynchronously loaded lists hold the wanted rows. position then finds a row by
 * its label, and click taps it. After a tap, drillDownFlipper's current view is the list the tap
 * opened, and shadowOf(activity) returns the intent of any activity it started.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.section.SectionPageView;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.ContentGuideEdition;
import flipboard.service.ContentDrawerManager;
import flipboard.service.FlipboardManager;
import flipboard.service.NativeLoginRequest;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The content guide on phones: the root list fills from the server's contentGuide.json, a
 * category drills down to its sections, a section opens as a feed, and + follows a section.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class DrawerGuideTest {

    /** Lets the server requests finish until the condition holds (60 s at most). */
    static void waitFor(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        // The 60000 ms deadline is fixed once, before the loop, so slow polls count against it
        // too.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Idling the main looper runs the callbacks that deliver server responses, so the
            // condition sees their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a condition that turns true on the
            // last poll still passes; after that, the assertion fails with the given message.
            assertTrue(what, System.currentTimeMillis() < end);
            // The short sleep gives background request threads time to progress between polls.
            Thread.sleep(50);
        }
    }

    /** The row of the list whose item has this title or display name. */
    static int position(ContentDrawerView view, String title) {
        List<ContentDrawerListItem> items = view.adapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            // A row matches on either its title or its display name; with duplicates, the earliest
            // row wins.
            if (title.equals(items.get(i).getTitle()) || title.equals(items.get(i).getDisplayName())) {
                return i;
            }
        }
        // -1 means no row has that label yet, which is why callers wait for a result of at least
        // zero.
        return -1;
    }

    /** Taps the row as the list would. */
    static void click(ContentDrawerView view, int position) {
        // A null convert view makes the adapter build a fresh row, which performItemClick passes
        // with the position and id to the list's item-click listener, as a real tap would.
        View row = view.adapter.getView(position, null, view.listView);
        view.listView.performItemClick(row, position, view.adapter.getItemId(position));
    }

    @Test
    public void theDrawerOffersAccountsToAddAndLoadsNotifications() throws Exception {
        // Bob and a signed-in Ann are set up on the stub server, with a reply for the follow path
        // of Bob's id; the notification waited for below names Bob Stone.
        String bob = AccountScreens.person("bob", "Bob Stone");
        String ann = AccountScreens.signIn("ann@example.org", "secret1", "Ann");
        AccountScreens.server("/v1/social/follow/" + bob, "serviceUserid", ann);
        Context app = RuntimeEnvironment.getApplication();
        // An unbindable component makes bindService fail under Robolectric rather than bind to
        // MediaPlayerService.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        // setup() takes the activity through create, start and resume, so its views exist and its
        // guide requests are under way.
        ContentDrawerPhoneActivity activity = Robolectric.buildActivity(ContentDrawerPhoneActivity.class,
                new Intent(app, ContentDrawerPhoneActivity.class)).setup().get();
        ContentDrawerView root = (ContentDrawerView) activity.findViewById(R.id.fl_menu_layout);
        String accounts = app.getString(R.string.add_more_category_social);
        String notifications = app.getString(R.string.content_guide_notifications_section_display_name);
        // Both rows come from the server-loaded guide, so neither may be there right after setup.
        waitFor("the accounts and notifications rows", () -> position(root, accounts) >= 0 && position(root, notifications) >= 0);

        // the accounts category lists a service to add, by its name
        click(root, position(root, accounts));
        ContentDrawerView services = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        int notebook = position(services, "Notebook");
        assertTrue(notebook >= 0);
        assertTrue(ProfileNotificationsTest.shows(services.adapter.getView(notebook, null, services.listView), "Notebook"));

        // the notifications category loads the user's notifications
        activity.onBackPressed();
        click(root, position(root, notifications));
        ContentDrawerView list = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        assertEquals(notifications, list.sectionName);
        // Every poll rescans all rows, because the notifications list fills once its request
        // completes.
        waitFor("the follower's notification", () -> {
            for (int i = 0; i < list.adapter.getCount(); i++) {
                if (ProfileNotificationsTest.shows(list.adapter.getView(i, null, list.listView), "Bob Stone")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void theTabletGuideNamesItsCategories() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        ContentDrawerTabletActivity activity = Robolectric.buildActivity(ContentDrawerTabletActivity.class,
                new Intent(app, ContentDrawerTabletActivity.class)).setup().get();
        waitFor("the category column shows Your Flipboard and Social", () -> {
            // populateItems makes the list build its child views from the adapter; it runs on each
            // poll because the adapter may have gained rows since the previous one.
            shadowOf(activity.categoriesListView).populateItems();
            return ProfileNotificationsTest.shows(activity.categoriesListView, app.getString(R.string.add_more_category_your_flipboard))
                    && ProfileNotificationsTest.shows(activity.categoriesListView, app.getString(R.string.add_more_category_social));
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void browsesTheGuideOpensAndAddsASection() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        ContentDrawerPhoneActivity activity = Robolectric.buildActivity(ContentDrawerPhoneActivity.class,
                new Intent(app, ContentDrawerPhoneActivity.class)).setup().get();
        ContentDrawerView root = (ContentDrawerView) activity.findViewById(R.id.fl_menu_layout);
        waitFor("the guide's categories are listed", () -> position(root, "News") >= 0);

        // the category drills down to its sections
        click(root, position(root, "News"));
        ContentDrawerView news = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        assertEquals("News", news.sectionName);
        int technology = position(news, "Technology");
        assertTrue(technology >= 0);
        assertTrue("the row shows its title", ProfileNotificationsTest.shows(news.adapter.getView(technology, null, news.listView), "Technology"));
        // each row shown: its name on one line with Add beside it, and no remove cross or reorder handle
        shadowOf(Looper.getMainLooper()).idle();
        StubServerApplication.savePng(activity.getWindow().getDecorView(), "guide-news");
        // Only rows laid out on screen are children of the list, so only they are checked.
        for (int i = 0; i < news.listView.getChildCount(); i++) {
            View shown = news.listView.getChildAt(i);
            TextView name = (TextView) shown.findViewById(R.id.toptext);
            assertEquals(name.getText().toString(), 1, name.getLineCount());
            assertFalse(shown.findViewById(R.id.remove_button).isShown() || shown.findViewById(R.id.reorder).isShown());
            Rect title = new Rect();
            Rect add = new Rect();
            name.getGlobalVisibleRect(title);
            shown.findViewById(R.id.add_favorite).getGlobalVisibleRect(add);
            // The Add button must start at or right of where the title ends and overlap it
            // vertically; for example, title x 16 to 200 and y 40 to 60 against Add x 210 with y
            // 38 to 62 passes.
            assertTrue(title + " beside " + add, add.left >= title.right && add.top < title.bottom && title.top < add.bottom);
        }

        // a section opens as a feed
        click(news, technology);
        // The tapped section starts SectionTabletActivity, even on this phone-sized screen, with
        // the section id in the sid extra.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("flipboard/topic/technology", opened.getStringExtra("sid"));

        // + follows a section
        View row = news.adapter.getView(position(news, "News"), null, news.listView);
        View add = row.findViewById(R.id.add_favorite);
        assertEquals(View.VISIBLE, add.getVisibility());
        // The follow is stored only once the server answers, so findSectionById returns null until
        // then and the check is polled.
        add.performClick();
        waitFor("the section is followed", () -> {
            Section s = FlipboardManager.instance.currentUser.findSectionById("flipboard/topic/news");
            return s != null && s.isSaved();
        });
    }

    @Test
    public void aConnectedAccountsFeedsAreListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        AccountScreens.signIn("ann@example.org", "secret1", "Ann");
        ContentDrawerManager guide = FlipboardManager.instance.getContentDrawerManager();
        // Invalidating makes the manager reload the guide for the just-signed-in user, after which
        // accountsSection is set.
        guide.invalidate();
        waitFor("the guide", () -> guide.accountsSection != null);

        // the service is connected as its login screen does
        AtomicReference<Object> status = new AtomicReference<Object>();
        FlipboardManager manager = FlipboardManager.instance;
        new NativeLoginRequest(manager.getFlapClient(), manager.currentUser, manager.getServiceConfig("notebook"))
                .login("annwrites", "pw", (m, result, arg) -> status.set(result));
        waitFor("the connection", () -> status.get() != null);

        ContentDrawerPhoneActivity activity = Robolectric.buildActivity(ContentDrawerPhoneActivity.class,
                new Intent(app, ContentDrawerPhoneActivity.class)).setup().get();
        ContentDrawerView root = (ContentDrawerView) activity.findViewById(R.id.fl_menu_layout);
        String social = app.getString(R.string.add_more_category_social);
        waitFor("the accounts group", () -> position(root, social) >= 0);
        click(root, position(root, social));
        ContentDrawerView accounts = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        // The connected service is listed under the account name given at login.
        int notebook = position(accounts, "annwrites");
        assertTrue(notebook >= 0);

        // the account opens the list of its feeds
        click(accounts, notebook);
        ContentDrawerView feeds = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        waitFor("the account's feeds", () -> position(feeds, "Science") >= 0);

        // a feed opens with its items
        click(feeds, position(feeds, "Science"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("flipboard/topic/science", opened.getStringExtra("sid"));
        // Robolectric records started intents without launching them, so the section activity is
        // built from the intent by hand.
        SectionTabletActivity section = Robolectric.buildActivity(SectionTabletActivity.class, opened).setup().get();
        // flipView stays null until the section fragment sets it up, and at least two pages are
        // needed because page index 1 is read next.
        waitFor("the feed's items", () -> section.sectionFragment.flipView != null
                && section.sectionFragment.flipView.getNumberOfPages() > 1);
        SectionPageView page = (SectionPageView) section.sectionFragment.flipView.getChildViewAt(1);
        // A failing check reports the item title that was found instead.
        assertTrue(page.group.items.get(0).title, page.group.items.get(0).title.startsWith("sci-"));
    }

    @Test
    public void theAccountHeaderListsTheUsersAccountWhoseButtonOpensItsUpdate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        AccountScreens.signIn("ann@example.org", "secret1", "Ann");
        ContentDrawerPhoneActivity activity = Robolectric.buildActivity(ContentDrawerPhoneActivity.class,
                new Intent(app, ContentDrawerPhoneActivity.class)).setup().get();
        // The header handler is called directly, with the profile row as the clicked view.
        activity.onAccountHeaderClicked(activity.findViewById(R.id.profile_row));
        ContentDrawerView account = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        waitFor("the account and its feeds", () -> position(account, "Science") >= 0);

        // the account's row, first, shows, and its button opens the account update screen
        account.adapter.getView(0, null, account.listView).findViewById(R.id.account_action_button).performClick();
        assertEquals(UpdateAccountActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewCategoryOpensTheEditionSwitcherAndAPickedEditionStays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        ContentDrawerPhoneActivity activity = Robolectric.buildActivity(ContentDrawerPhoneActivity.class,
                new Intent(app, ContentDrawerPhoneActivity.class)).setup().get();
        ContentDrawerView root = (ContentDrawerView) activity.findViewById(R.id.fl_menu_layout);
        waitFor("the new category", () -> position(root, "New") >= 0);

        // the new category's first row names the edition and opens the switcher
        click(root, position(root, "New"));
        ContentDrawerView fresh = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        // The edition entry is the last item of the New category's list.
        assertTrue(fresh.adapter.getItems().get(fresh.adapter.getCount() - 1) instanceof ContentGuideEdition);
        View row = fresh.adapter.getView(fresh.adapter.getCount() - 1, null, fresh.listView);
        row.findViewById(R.id.root_container).performClick();
        Intent switcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(SwitchContentGuideActivity.class.getName(), switcher.getComponent().getClassName());

        // the switcher lists the system default and the server's two editions
        ActivityController<SwitchContentGuideActivity> shown = Robolectric.buildActivity(SwitchContentGuideActivity.class, switcher).setup();
        SwitchContentGuideActivity editions = shown.get();
        ListView list = (ListView) editions.findViewById(R.id.settings_listview);
        // Three rows are expected: the system default and the server's two editions.
        waitFor("the editions", () -> list.getAdapter().getCount() == 3);

        // English (UK) picked: the guide is loaded for it, and the guide's edition row names it
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        waitFor("the switcher closes", editions::isFinishing);
        // The switcher is paused before the stored locale is read.
        shown.pause();
        assertEquals("en_GB", FlipboardManager.instance.preferences.getString("content_guide_locale", null));
        // Robolectric does not route results between activities, so the switcher's result code is
        // handed to the drawer activity here, with no data intent.
        shadowOf(activity).receiveResult(switcher, shadowOf(editions).getResultCode(), null);
        // Going back and reopening New builds that list again, for the edition just picked.
        activity.onBackPressed();
        click(root, position(root, "New"));
        ContentDrawerView reloaded = (ContentDrawerView) activity.drillDownFlipper.getCurrentView();
        waitFor("the edition row, scrolled to, names English (UK)", () -> {
            // Selecting the last row scrolls it into view on each poll, since the reloaded list
            // may still be filling.
            reloaded.listView.setSelection(reloaded.adapter.getCount() - 1);
            return ProfileNotificationsTest.shows(reloaded.listView, "English (UK)");
        });
    }
}
