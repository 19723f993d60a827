/*
 * Drives the magazine screens through Robolectric against the stub server: each test signs a user
 * up, creates and fills a magazine on the server, opens the screen, acts on menus, dialogs and
 * lists as a user would, then checks the result both on the server and in the app. Shared helpers
 * in MagazineTestSupport create the data, open the screens, pick menu entries and wait on
 * conditions. Local helpers open the cover's conversation, read a post's comments back from the
 * server, drag a list with synthetic touches and check a dialog's bar. Two tests hold the stub
 * server's monitor so that its answers arrive only at a chosen moment.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.Comment;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServer;
import flipboard.stubserver.StubServerTest;
import flipboard.util.ShareUtil;

import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The owner's magazine menu on an open magazine section: "Edit magazine" opens the form filled
 * with the magazine, Done on and the public box labelled, and Done saves the new title and
 * description on the server and in the app, where the next edit finds them;
 * "Delete magazine", once confirmed, deletes it on the server and drops it from the user. The
 * magazine screen: the item menu's Make cover and Remove and the menu's Reset cover, share and
 * invite; an invitation in the feed accepted; the cover's conversation, a thread's replies sent while
 * it scrolls, and the cover's like count that lists who liked it.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class MagazineEditTest {

    @Test
    public void editSavesTheNewTitleAndDescription() throws Exception {
        // The uid returned here is the account every later server call acts as, so the checks read
        // this user's own magazines.
        String uid = MagazineTestSupport.signUp("editor@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Trips");
        String remoteId = magazine.getString("remoteid");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        // One flip is made before the screen opens, so the magazine has a cover item and the pull
        // near the end can replace it.
        SectionTabletActivity screen = MagazineTestSupport.openScreen(magazine);

        // The Edit entry only starts an Intent, so the helper builds the form from that Intent,
        // and this test can then reach its views directly.
        ShareActivity activity = editFromTheMenu(screen);
        TextView title = (TextView) activity.findViewById(R.id.create_magazine_title);
        assertEquals("Trips", title.getText().toString());
        // the form opens with Done on, and its box says that it makes the magazine public
        assertTrue(activity.findViewById(R.id.done_button).isEnabled());
        assertEquals(activity.getString(R.string.create_magazine_public), ((TextView) activity.findViewById(R.id.create_magazine_checkbox)).getText().toString());
        title.setText("Road trips");
        ((TextView) activity.findViewById(R.id.create_magazine_description)).setText("Long drives");
        // Done sends the new title and description to the server; the checks below wait for the
        // form to finish rather than reading the server straight away.
        activity.findViewById(R.id.done_button).performClick();

        MagazineTestSupport.waitFor(activity::isFinishing);
        // Index 0 is read because this user has only the one magazine created above.
        JSONObject saved = MagazineTestSupport.serverMagazines(uid).getJSONObject(0);
        assertEquals("Road trips", saved.getString("title"));
        assertEquals("Long drives", saved.getString("description"));
        // The same change must also reach the signed-in user's in-memory copy, found by remote id,
        // and not only the server's copy.
        assertEquals("Road trips", FlipboardManager.instance.currentUser.findMagazine(remoteId).title);
        // The form returns the edited magazine to its caller as a result extra, which the magazine
        // screen can use without fetching it again.
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("edit_magazine_object"));
        // the next edit starts from what the first one saved
        ShareActivity again = editFromTheMenu(screen);
        assertEquals("Long drives", ((TextView) again.findViewById(R.id.create_magazine_description)).getText().toString());
        // fetched again (a pull past its cover) and reopened, the magazine shows the server's new description on its cover
        FeedItem cover = screen.sectionFragment.section.coverItem;
        MagazineTestSupport.pullPastFirstPage(screen);
        MagazineTestSupport.waitFor(() -> screen.sectionFragment.section.coverItem != cover);
        // The screen is opened from the server's saved JSON rather than the first magazine object,
        // so the subtitle comes from what the server stored.
        SectionTabletActivity reopened = MagazineTestSupport.openScreen(saved);
        assertEquals("Long drives", ((TextView) reopened.sectionFragment.flipView.getChildViewAt(0).findViewById(R.id.subtitle)).getText().toString());
    }

    /** The magazine menu's "Edit magazine" on the magazine's screen; returns the form it opens. */
    static ShareActivity editFromTheMenu(SectionTabletActivity screen) {
        // Feature id 0 is passed with the menu item that the helper finds by resource id, just as
        // a tap on that entry would be handled.
        screen.onMenuItemSelected(0, MagazineTestSupport.menuItem(screen, R.id.section_edit_magazine));
        // getNextStartedActivity takes the Intent off the shadow's queue, so each call opens the
        // next form that was started; setup() then runs the activity through its create, start and
        // resume steps.
        return Robolectric.buildActivity(ShareActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
    }

    @Test
    public void ownersItemMenuMakesCoverAndRemovesAndTheMenuResetsTheCover() throws Exception {
        // The three flips below are made in this order: an article, a second article, then an
        // outside link.
        String uid = MagazineTestSupport.signUp("curator@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Picks");
        String remoteId = magazine.getString("remoteid");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-4");
        // a link the server knows nothing about
        MagazineTestSupport.flipOnServer(uid, magazine, "https://example.org/own-note");
        SectionTabletActivity activity = MagazineTestSupport.openScreen(magazine);
        Section section = activity.sectionFragment.section;
        // Indexes 2, 1 and 0 are read as the first, second and third flip, so the server's item
        // list is taken newest first: news-1 is "known", news-4 is "newest", and the outside link
        // is "unknown".
        String known = MagazineTestSupport.serverItems(uid, remoteId).get(2).getString("id");
        String newest = MagazineTestSupport.serverItems(uid, remoteId).get(1).getString("id");
        String unknown = MagazineTestSupport.serverItems(uid, remoteId).get(0).getString("id");

        // Make cover is picked on the "known" item. The wait then polls until the server records
        // that item's id as the magazine's cover item.
        MagazineTestSupport.pickFromItemMenu(activity, section, section.findItem(known), activity.getString(R.string.action_sheet_promote_to_cover));
        MagazineTestSupport.waitFor(() -> known.equals(MagazineTestSupport.serverMagazines(uid).getJSONObject(0).optString("magazineCoverItemId")));
        // The app's cover is compared with the id through originalItem, the item the cover was
        // made from.
        assertEquals(known, section.coverItem.originalItem.title);

        // Remove is picked on the outside link. The item count drops from 3 to 2 on the server,
        // and the section must no longer find the item.
        MagazineTestSupport.pickFromItemMenu(activity, section, section.findItem(unknown), activity.getString(R.string.action_sheet_remove));
        MagazineTestSupport.waitFor(() -> MagazineTestSupport.serverItems(uid, remoteId).size() == 2);
        assertEquals(null, section.findItem(unknown));

        // reset cover makes the newest item with a picture or text the cover again
        ActionMenuItem reset = MagazineTestSupport.menuItem(activity, R.id.section_reset_cover_magazine);
        // Reset must be enabled now, because a cover has been set by hand.
        assertTrue(reset.enabled);
        activity.onMenuItemSelected(0, reset);
        // With the outside link gone, news-4 is the newest item left, so the server's cover id
        // must change to it.
        MagazineTestSupport.waitFor(() -> newest.equals(MagazineTestSupport.serverMagazines(uid).getJSONObject(0).optString("magazineCoverItemId")));
        // The server records the new cover before the app takes it in, so this settles the app
        // before its cover title is read.
        MagazineTestSupport.settle();
        assertEquals(newest, section.coverItem.title);
    }

    @Test
    public void shareFromTheMagazineMenuSendsTheServersLinkToTheChosenApp() throws Exception {
        String uid = MagazineTestSupport.signUp("sharing@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Harbour");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        // An app that handles plain-text ACTION_SEND is installed, so the share list has a row for
        // it; row 0 picked below is expected to be that app.
        MagazineTestSupport.install(new Intent(Intent.ACTION_SEND).setType("text/plain"), "org.example.notes", "NoteActivity");
        SectionTabletActivity activity = MagazineTestSupport.openScreen(magazine);

        activity.onMenuItemSelected(0, MagazineTestSupport.menuItem(activity, R.id.section_share_section));
        // The "choose" dialog appears after the menu tap has been handled, so the wait comes
        // before the pick.
        MagazineTestSupport.waitFor(() -> activity.fragmentManager.findFragmentByTag("choose") != null);
        MagazineTestSupport.pickFromDialog(activity, "choose", activity.getString(R.string.share_with_comment_intent_title));
        MagazineTestSupport.settle();
        // The app list belongs to a second dialog, tagged "share", which is opened by choosing the
        // with-comment option in the first.
        ListView apps = (ListView) ((DialogFragment) activity.fragmentManager.findFragmentByTag("share")).getDialog().findViewById(R.id.share_listview);
        apps.performItemClick(null, 0, 0);

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.notes", sent.getComponent().getPackageName());
        String link = sent.getStringExtra(Intent.EXTRA_TEXT).replaceAll(".*(http://\\S+/s/\\d+).*", "$1");
        // The short link must redirect to the section URL with the remote id URL-encoded in UTF-8,
        // so a colon in the id is written as %3A.
        assertEquals(MagazineTestSupport.baseUrl() + "/section?id=" + URLEncoder.encode(magazine.getString("remoteid"), "UTF-8"),
                MagazineTestSupport.redirect(link));
    }

    @Test
    public void inviteFromTheMagazineMenuMailsAnInvitationLink() throws Exception {
        String uid = MagazineTestSupport.signUp("inviter@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Team notes");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        // A chooser activity is installed for ACTION_CHOOSER, so the invite's chooser Intent has
        // somewhere to go; the mail Intent travels inside it as EXTRA_INTENT.
        MagazineTestSupport.install(new Intent(Intent.ACTION_CHOOSER), "android", "ChooserActivity");
        SectionTabletActivity activity = MagazineTestSupport.openScreen(magazine);

        activity.onMenuItemSelected(0, MagazineTestSupport.menuItem(activity, R.id.section_invite_contributors));
        // Invite builds its link through the server before it starts anything, so the test waits
        // for a started activity and only then reads it.
        MagazineTestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        // (?s) lets the lazy .*? run across the mail body's line breaks, so the first short link
        // is kept even when it is not on the first line.
        String link = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().replaceAll("(?s).*?(http://\\S+/s/\\d+).*", "$1");
        // The redirect target must carry both the section id and a non-empty invite token.
        assertTrue(MagazineTestSupport.redirect(link).matches(".*/section\\?id=.*&invite=.+"));
    }

    @Test
    public void anInvitationInTheMagazinesFeedIsAccepted() throws Exception {
        String owner = MagazineTestSupport.signUp("owner@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(owner, "Club news");
        MagazineTestSupport.flipOnServer(owner, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        // The owner asks for an invite share; the invited account signed up next becomes the
        // current user, and it opens the screen.
        MagazineTestSupport.api("social/shareSection", owner, "sectionid", magazine.getString("remoteid"), "invite", "true");
        String invited = MagazineTestSupport.signUp("member@example.org");

        SectionTabletActivity activity = MagazineTestSupport.openScreen(magazine);
        // Nothing is tapped here: the accept dialog must appear only because the invited user
        // opened the magazine.
        MagazineTestSupport.waitFor(() -> activity.fragmentManager.findFragmentByTag("accept_invite") != null);

        assertEquals("You are now a contributor to Club news.",
                ((OptionsDialogFragment) activity.fragmentManager.findFragmentByTag("accept_invite")).title);
        JSONArray contributors = MagazineTestSupport.api("curator/magazineContributors", invited,
                "target", magazine.getString("magazineTarget")).getJSONArray("contributors");
        // The invited user is expected as the second contributor in the server's list.
        assertEquals(invited, contributors.getJSONObject(1).getString("userid"));
    }

    @Test
    public void magazineConversationListsPostsAndDeletesComments() throws Exception {
        String uid = MagazineTestSupport.signUp("talker@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Book club");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        // The cover's comment thread is addressed by "cover-" plus the magazine target, the same
        // id that the conversation screen is opened with.
        String cover = "cover-" + magazine.getString("magazineTarget");
        MagazineTestSupport.api("social/reply", uid, "oid", cover, "text", "Welcome to the club");
        GenericFragmentActivity activity = conversation(cover);
        ListView list = (ListView) activity.findViewById(R.id.magazine_conversation_threads_listview);
        // conversation() has already waited for row 0 to be a Comment, so the cast is safe here.
        Comment welcome = (Comment) list.getAdapter().getItem(0);
        assertEquals("Welcome to the club", welcome.text);

        ActionMenuItem compose = activity.getFLActionBar().getMenu().findItemById(R.id.magazine_conversation_compose_button);
        // The compose entry is fired through its click listener, as a tap on the bar's menu would
        // do.
        compose.clickListener.onMenuItemClick(compose);
        MagazineTestSupport.settle();
        ((TextView) activity.findViewById(R.id.magazine_conversation_compose_field)).setText("Next month: a novel");
        // Send is the view of the action item, so it is clicked as a view rather than through a
        // menu listener.
        activity.getFLActionBar().getMenu().findItemById(R.id.magazine_conversation_send_button).getActionView().performClick();
        // After the send, the cover holds two comments, the welcome and the new one, and the new
        // one is second in the server's list.
        MagazineTestSupport.waitFor(() -> commentsOn(uid, cover).length() == 2);
        assertEquals("Next month: a novel", commentsOn(uid, cover).getJSONObject(1).getString("text"));

        // Back closes the compose field and returns to the thread list before a row's menu is
        // used.
        activity.onBackPressed();
        MagazineTestSupport.settle();
        View row = list.getAdapter().getView(0, null, list);
        // The row's own action bar holds the Remove item under id 0.
        ActionMenuItem remove = MagazineTestSupport.actionBarOf(row).getMenu().findItemById(0);
        remove.clickListener.onMenuItemClick(remove);
        MagazineTestSupport.settle();
        DialogFragment confirm = (DialogFragment) activity.fragmentManager.findFragmentByTag("remove_comment");
        // The positive button confirms the removal; the server count then drops from 2 to 1.
        confirm.getDialog().findViewById(R.id.positive).performClick();
        MagazineTestSupport.waitFor(() -> commentsOn(uid, cover).length() == 1);
        // The list's first row must stop being a Comment once the removal reaches the app.
        MagazineTestSupport.waitFor(() -> !(list.getAdapter().getItem(0) instanceof Comment));
    }

    @Test
    public void removingACommentAsksWithTheRemoveTitleAndMessage() throws Exception {
        String uid = MagazineTestSupport.signUp("asker@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Book club");
        String cover = "cover-" + magazine.getString("magazineTarget");
        // The reply to the cover starts a thread, and its id is the oid used to reply inside that
        // thread.
        String thread = MagazineTestSupport.api("social/reply", uid, "oid", cover, "text", "What do we read next?").getString("id");
        MagazineTestSupport.api("social/reply", uid, "oid", thread, "text", "A short novel");
        GenericFragmentActivity activity = conversation(cover);
        ListView threads = (ListView) activity.findViewById(R.id.magazine_conversation_threads_listview);
        // Row 0 of the thread list is the thread itself.
        assertRemoveAsks(activity, threads, 0);
        // and in the thread, on its reply
        threads.getAdapter().getView(0, null, threads).performClick();
        // The tap commits a fragment transaction; running the pending ones makes the thread's list
        // findable at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        ListView replies = (ListView) activity.findViewById(R.id.magazine_conversation_thread_comments_listview);
        // Position 0 of the thread list is its header, so the reply is expected at position 1.
        MagazineTestSupport.waitFor(() -> replies.getItemAtPosition(1) instanceof Comment);
        assertRemoveAsks(activity, replies, 1);
    }

    /** Taps Remove on the row's menu: the confirmation has the remove title and message. */
    private static void assertRemoveAsks(GenericFragmentActivity activity, ListView list, int row) throws Exception {
        // A fresh row view is built from the adapter, so its menu exists even if the list has not
        // laid the row out.
        ActionMenuItem remove = MagazineTestSupport.actionBarOf(list.getAdapter().getView(row, null, list)).getMenu().findItemById(0);
        remove.clickListener.onMenuItemClick(remove);
        MagazineTestSupport.settle();
        OptionsDialogFragment confirm = (OptionsDialogFragment) activity.fragmentManager.findFragmentByTag("remove_comment");
        assertEquals(activity.getString(R.string.remove_comment_alert_title), confirm.title);
        assertEquals(activity.getString(R.string.remove_comment_alert_message), confirm.message);
        // Dismissing the dialog removes nothing, so the same comment can be asked about again in
        // the next call.
        confirm.dismiss();
        MagazineTestSupport.settle();
    }

    @Test
    public void aConversationThreadOpensAndTakesAReply() throws Exception {
        String uid = MagazineTestSupport.signUp("reader@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Book club");
        String cover = "cover-" + magazine.getString("magazineTarget");
        MagazineTestSupport.api("social/reply", uid, "oid", cover, "text", "What do we read next?");
        GenericFragmentActivity activity = conversation(cover);
        ListView threads = (ListView) activity.findViewById(R.id.magazine_conversation_threads_listview);
        // The thread's id is kept, so its replies can be read back from the server after the send.
        Comment thread = (Comment) threads.getAdapter().getItem(0);

        // the thread, with no replies yet, opens even when its empty page comes back while the list
        // lays out its rows: the server, which answers under its lock, is held until the header row's
        // layout lets it go (2 s at most); a reply in the thread then reaches the server and shows
        Object server = StubServerApplication.server;
        // Holding the server's monitor keeps it from answering, and server.wait inside the
        // listener needs that monitor, or it would throw IllegalMonitorStateException.
        synchronized (server) {
            threads.getAdapter().getView(0, null, threads).performClick();
            activity.getSupportFragmentManager().executePendingTransactions();
            ListView opened = (ListView) activity.findViewById(R.id.magazine_conversation_thread_comments_listview);
            // The layout change listener runs during the list's own layout, so the server is let
            // go exactly while rows are being laid out.
            opened.getAdapter().getView(0, null, opened).addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
                // Each pass waits up to 50 ms, and 40 passes cap it at 2000 ms. The loop goes on
                // only while the adapter counts more than one row.
                for (int i = 0; i < 40 && opened.getAdapter().getCount() > 1; i++) {
                    try {
                        server.wait(50);
                    } catch (InterruptedException e) {
                        // The listener cannot throw a checked exception, so an interrupt is
                        // wrapped in an unchecked one.
                        throw new IllegalStateException(e);
                    }
                }
            });
            // This settles while still inside the block, so any answer that has come from a wait
            // is handled before the lock is given up.
            MagazineTestSupport.settle();
        }
        ((TextView) activity.findViewById(R.id.social_card_reply_box)).setText("A short novel");
        activity.findViewById(R.id.social_card_send_button).performClick();
        // The reply must be stored as the thread's only comment on the server before the list is
        // checked.
        MagazineTestSupport.waitFor(() -> commentsOn(uid, thread.id).length() == 1);
        ListView replies = (ListView) activity.findViewById(R.id.magazine_conversation_thread_comments_listview);
        MagazineTestSupport.waitFor(() -> ProfileNotificationsTest.shows(replies, "A short novel"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void repliesSentWhileTheThreadScrollsShowWithTheNewestOnScreen() throws Exception {
        String uid = MagazineTestSupport.signUp("scroller@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Book club");
        String cover = "cover-" + magazine.getString("magazineTarget");
        String thread = MagazineTestSupport.api("social/reply", uid, "oid", cover, "text", "What do we read next?").getString("id");
        // Twelve replies plus the thread's header row make the 13 rows waited for below.
        for (int i = 1; i <= 12; i++) {
            MagazineTestSupport.api("social/reply", uid, "oid", thread, "text", "Idea " + i);
        }
        GenericFragmentActivity activity = conversation(cover);
        ListView threads = (ListView) activity.findViewById(R.id.magazine_conversation_threads_listview);
        threads.getAdapter().getView(0, null, threads).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ListView replies = (ListView) activity.findViewById(R.id.magazine_conversation_thread_comments_listview);
        MagazineTestSupport.waitFor(() -> replies.getCount() == 13);
        StubServer server = StubServerApplication.server;
        for (int i = 1; i <= 3; i++) {
            String text = "Reply " + i;
            // The new reply lands at adapter position 12 + i, after the header and the earlier
            // replies: 13, 14 and then 15.
            int sent = 12 + i;
            ((TextView) activity.findViewById(R.id.social_card_reply_box)).setText(text);
            // the server, which answers under its lock, takes the reply while this thread waits (which
            // lets the lock go; the answer wakes it), then holds the refetch the reply starts while the
            // answer reaches the app (1 s at most) and a finger presses the list and drags it
            synchronized (server) {
                activity.findViewById(R.id.social_card_send_button).performClick();
                // server.wait releases the monitor, so the server can take the reply. Up to 100
                // waits of 100 ms each give 10 s at most for the thread's count to reach "sent".
                for (int w = 0; w < 100 && server.itemActions(thread)[1] < sent; w++) {
                    server.wait(100);
                }
                // Thread.sleep keeps the monitor, unlike wait, so the refetch stays blocked. The
                // loop sleeps up to 20 × 50 ms until the adapter's count moves ahead of the count
                // the ListView last took in.
                for (int w = 0; w < 20 && replies.getAdapter().getCount() == replies.getCount(); w++) {
                    Thread.sleep(50);
                }
                // The drag comes while the refetch is still held, so the list is being touched
                // when the refetched rows arrive.
                drag(replies);
            }
            // the reply shows, scrolled into view: its row lies whole within the list
            MagazineTestSupport.waitFor(() -> replies.getItemAtPosition(sent) instanceof Comment);
            // One second of main-looper time lets any scroll towards the new row finish before
            // positions are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Child indexes start at the first visible position, so with firstVisible 10 and sent
            // 13 the reply's view is child 3.
            View newest = replies.getChildAt(sent - replies.getFirstVisiblePosition());
            // The reply's bottom must be no lower than the list's height, so the whole row shows,
            // not just its top.
            assertTrue(text + " on screen", newest != null && ProfileNotificationsTest.shows(newest, text)
                    && newest.getBottom() <= replies.getHeight());
        }
        // The decor view is saved as a PNG under a fixed name, so the final screen can be looked
        // at.
        StubServerApplication.savePng(activity.getWindow().getDecorView(), "thread-newest-reply");
    }

    /** A finger pressing the list's top row (the thread's header at first) until the press shows, then dragging it down. */
    private static void drag(ListView list) {
        // Every event shares the same down time, so the list treats them as one gesture.
        long now = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // Half the first child's bottom is the middle of the top row when that row starts at 0.
        float y = list.getChildAt(0).getBottom() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // 200 ms of looper time passes after the press, so the press can show before the finger
        // moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 1; i <= 5; i++) {
            // Five moves, each 20 px lower at 30 ms steps, carry the finger 100 px down between
            // 230 and 350 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200 + 30 * i, MotionEvent.ACTION_MOVE, x, y + 20 * i, 0));
        }
        // UP at the last move's position ends the gesture, and the idle lets any fling or scroll
        // settle.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y + 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Opens the cover's conversation with the intent the cover's Comments button sends, once its first thread shows. */
    private static GenericFragmentActivity conversation(String cover) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class)
                .putExtra("fragment_type", 6).putExtra("feedItemId", cover);
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.magazine_conversation_threads_listview);
        // The wait returns only after the first thread has loaded as a Comment, so callers can
        // cast row 0 at once.
        MagazineTestSupport.waitFor(() -> list.getAdapter().getItem(0) instanceof Comment);
        return activity;
    }

    @Test
    public void theCoversLikeCountListsWhoLikedIt() throws Exception {
        String bob = AccountScreens.person("bob", "Bob Stone");
        String cy = AccountScreens.person("cy", "Cy Young");
        String uid = MagazineTestSupport.signUp("rower@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Rowing");
        MagazineTestSupport.flipOnServer(uid, magazine, MagazineTestSupport.baseUrl() + "/article/news-1");
        String cover = "cover-" + magazine.getString("magazineTarget");
        // Two other accounts like the cover, in the order Bob then Cy that the likers list is
        // checked in.
        MagazineTestSupport.api("social/like", bob, "oid", cover);
        MagazineTestSupport.api("social/like", cy, "oid", cover);

        SectionTabletActivity screen = MagazineTestSupport.openScreen(magazine);
        View likes = screen.findViewById(R.id.section_cover_like_count_button);
        // The button is checked both for being shown and for the "2 likes" text, since the count
        // arrives after the screen opens.
        MagazineTestSupport.waitFor(() -> likes.isShown() && "2 likes".equals(((TextView) likes).getText().toString()));
        likes.performClick();
        MagazineTestSupport.settle();
        // The likers list is shown in the dialog tagged "edit_contributors", the same tag the
        // Contributors screen uses.
        DialogFragment likers = (DialogFragment) screen.fragmentManager.findFragmentByTag("edit_contributors");
        ListView rows = (ListView) likers.getDialog().findViewById(R.id.settings_listview);
        // Rows are read through getChildAt, so the wait holds until at least two rows are laid
        // out, with the second one filled in.
        MagazineTestSupport.waitFor(() -> rows.getChildCount() >= 2 && rows.getChildAt(1).findViewById(R.id.toptext) != null);
        assertEquals("Bob Stone", ((TextView) rows.getChildAt(0).findViewById(R.id.toptext)).getText().toString());
        assertEquals("Cy Young", ((TextView) rows.getChildAt(1).findViewById(R.id.toptext)).getText().toString());
        assertTitleBesideBack(likers.getDialog().getWindow().getDecorView(), "2 likes");
        backClosesOnly(likers.getDialog().getWindow().getDecorView(), likers, screen);
    }

    /** The screen's bar shows this title on one line beside Back, ending within the bar. */
    private static void assertTitleBesideBack(View screen, String title) {
        FLActionBar bar = (FLActionBar) screen.findViewById(R.id.action_bar);
        TextView shown = (TextView) bar.findViewById(R.id.magazine_title);
        assertEquals(title, shown.getText().toString());
        // One line means a long title is cut short rather than wrapped.
        assertEquals(1, shown.getLineCount());
        HomeFromFirstRunTest.assertBeside(bar.getHomeButton(), shown);
        // getLocationOnScreen fills [x, y], so index 0 is the left edge.
        int[] at = new int[2];
        int[] barAt = new int[2];
        shown.getLocationOnScreen(at);
        bar.getLocationOnScreen(barAt);
        // The title's right edge must not pass the bar's: with the bar at 0, 800 wide, a title at
        // 120 and 600 wide ends at 720, which passes.
        assertTrue(at[0] + shown.getWidth() <= barAt[0] + bar.getWidth());
    }

    /** A finger on the bar's Back closes the dialog, and the magazine behind it stays. */
    private static void backClosesOnly(View screen, DialogFragment dialog, SectionTabletActivity magazine) throws Exception {
        // The tap is made on the bar's home button, the Back shown beside the title.
        HomeFromFirstRunTest.tap(((FLActionBar) screen.findViewById(R.id.action_bar)).getHomeButton());
        MagazineTestSupport.settle();
        // The dialog is looked up by its own tag in the activity's fragment manager; null means it
        // was removed.
        assertNull(magazine.getSupportFragmentManager().findFragmentByTag(dialog.getTag()));
        // The magazine activity must not finish along with the dialog.
        assertFalse(magazine.isFinishing());
    }

    private static JSONArray commentsOn(String uid, String oid) throws Exception {
        // Only the first item's commentary is read; callers give a single oid, so that item is the
        // post asked for.
        return MagazineTestSupport.api("social/comments", uid, "oid", oid).getJSONArray("items").getJSONObject(0).getJSONArray("commentary");
    }

    @Test
    public void confirmedDeleteRemovesTheMagazine() throws Exception {
        String uid = MagazineTestSupport.signUp("deleter@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Old stuff");
        String remoteId = magazine.getString("remoteid");
        // Any activity can host the delete flow, so an About screen is used, and it is expected to
        // finish after the delete.
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The magazine's Section is passed straight to the delete flow, without its screen being
        // opened.
        ShareUtil.deleteMagazine(host, MagazineTestSupport.open(magazine));
        MagazineTestSupport.settle();

        // The dialog's negative button is the delete one.
        DialogFragment confirm = (DialogFragment) host.fragmentManager.findFragmentByTag("delete_magzine_dialog");
        // Clicking this button confirms the deletion, and the checks below then wait for its
        // effects.
        confirm.getDialog().findViewById(R.id.negative).performClick();

        // The server loses the magazine first, then the app drops it from the user; each is waited
        // for in turn.
        MagazineTestSupport.waitFor(() -> MagazineTestSupport.serverMagazines(uid).length() == 0);
        MagazineTestSupport.waitFor(() -> FlipboardManager.instance.currentUser.findMagazine(remoteId) == null);
        assertTrue(host.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn, so a long title's lines show
    public void theOwnerRemovesAContributor() throws Exception {
        String bob = AccountScreens.person("bob", "Bob Stone");
        String uid = MagazineTestSupport.signUp("owner@example.org");
        JSONObject magazine = MagazineTestSupport.magazineOnServer(uid, "Gardens of Kew and the Royal Botanic Society");
        // The share call returns the invite short link as "result"; Bob accepts it with the token
        // found behind the link's redirect.
        String invite = MagazineTestSupport.api("social/shareSection", uid, "sectionid", magazine.getString("remoteid"), "invite", "true").getString("result");
        MagazineTestSupport.api("curator/acceptContributorInvite", bob, "target", magazine.getString("magazineTarget"),
                "inviteToken", MagazineTestSupport.redirect(invite).replaceFirst(".*invite=", ""));
        Section section = MagazineTestSupport.open(magazine);
        // As the magazine's page loads its contributors.
        section.refresh(null);
        // After the refresh, the section's filters are expected to hold two entries, and the
        // screen is built from this loaded section.
        MagazineTestSupport.waitFor(() -> section.filters != null && section.filters.size() == 2);
        Context app = RuntimeEnvironment.getApplication();
        // Binding to MediaPlayerService is declared to fail, so the screen can open without the
        // audio service.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        // The screen is started from the Intent the section creates, so it shows this loaded
        // section.
        SectionTabletActivity activity = Robolectric.buildActivity(SectionTabletActivity.class, section.createIntent(app, new Bundle())).setup().get();
        MagazineTestSupport.settle();

        // the magazine menu's Contributors
        activity.onMenuItemSelected(0, MagazineTestSupport.menuItem(activity, R.id.section_edit_contributors));
        MagazineTestSupport.settle();
        DialogFragment list = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("edit_contributors");
        // The long title tests that the Contributors title stays on one line beside Back and ends
        // within the bar, with text measured in native graphics mode.
        assertTitleBesideBack(list.getView(), "Contributors to Gardens of Kew and the Royal Botanic Society");
        ListView rows = (ListView) list.getView().findViewById(R.id.settings_listview);
        // header, owner, header, then the owner again and Bob as the server lists them
        View bobRow = rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows);
        assertTrue(ProfileNotificationsTest.shows(bobRow, "Bob Stone"));
        bobRow.findViewById(R.id.remove_button).performClick();
        // The positive button of the "remove_contributor_confirm" dialog confirms the removal.
        AccountScreens.pressDialogButton(activity, "remove_contributor_confirm", R.id.positive);

        // The server's contributor list is polled until Bob's name is gone from its JSON text.
        MagazineTestSupport.waitFor(() -> !MagazineTestSupport.api("curator/magazineContributors", uid, "sectionid",
                magazine.getString("remoteid")).toString().contains("Bob Stone"));
        // After the removal, Back must still close only the Contributors dialog and not the
        // magazine screen.
        backClosesOnly(list.getView(), list, activity);
    }
}
