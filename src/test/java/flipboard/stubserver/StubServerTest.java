package flipboard.stubserver;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import flipboard.FlipboardTestRunner;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem;
import flipboard.service.AccountResult;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.service.LikeTask;
import flipboard.service.Section;
import flipboard.service.SectionEvent;
import flipboard.service.ServiceLoginCallback;
import flipboard.service.User;
import flipboard.util.Observer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the app's own jobs against the API stand-in: account creation and login as the account
 * screens start them, following a section (the user-state sync), fetching its feed through the
 * feed update task, and a like as the like button sends it. Checks what the server then keeps
 * and what the app stored from its replies.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class StubServerTest {
    @After
    public void stop() {
        StubServerApplication.server.stop();
    }

    /** Waits for a latch while letting the callbacks posted to the main looper run. */
    private static void await(CountDownLatch latch, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!latch.await(50, TimeUnit.MILLISECONDS)) {
            ShadowLooper.idleMainLooper();
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Logs in as LoginActivity does and returns the outcome. */
    private static JobStatus login(String email, String password) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<JobStatus> status = new AtomicReference<JobStatus>();
        FlipboardManager.instance.login(email, password, false, (manager, result, arg) -> {
            status.set(result);
            done.countDown();
        });
        await(done, 20);
        return status.get();
    }

    /** Refreshes a section through the feed update task and waits for its END_UPDATE event. */
    private static void fetch(Section section) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> failure = new AtomicReference<Object>();
        Observer<Section, SectionEvent, Object> observer = (s, event, arg) -> {
            if (event == SectionEvent.EXCEPTION) {
                failure.set(arg);
            } else if (event == SectionEvent.END_UPDATE) {
                done.countDown();
            }
        };
        section.addObserver(observer);
        // the previous fetch of the section (and of its cover) may still be ending
        long end = System.currentTimeMillis() + 60000;
        while (!section.fetchNew(true)) {
            assertTrue("the section can be fetched", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
        await(done, 20);
        section.removeObserver(observer);
        assertEquals(null, failure.get());
    }

    private static FeedItem find(Section section, String oid) {
        for (FeedItem item : section.items) {
            if (oid.equals(item.getServiceTitle())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void accountFollowFeedAndLikeAreKept() throws Exception {
        FlipboardManager manager = FlipboardManager.instance;

        // Create the account as CreateAccountClickListener does (no username field, the email signs in).
        CountDownLatch created = new CountDownLatch(1);
        AtomicReference<AccountResult> result = new AtomicReference<AccountResult>();
        manager.createAccount(null, "secret", "ann@example.org", "Ann", null, (m, r, arg) -> {
            result.set(r);
            created.countDown();
        });
        await(created, 20);
        assertEquals(AccountResult.SUCCEEDED, result.get());
        String uid = manager.currentUser.uid;
        assertNotEquals("0", uid);

        assertEquals(JobStatus.FAILED, login("ann@example.org", "nope"));
        assertEquals(uid, manager.currentUser.uid);
        assertEquals(JobStatus.SUCCEEDED, login("ann@example.org", "secret"));
        assertEquals(uid, manager.currentUser.uid);
        User user = manager.currentUser;
        assertEquals("ann@example.org", user.getAccount("flipboard").info.screenName);

        // Follow a section: the user state with it is sent to the server 5 s after the change.
        Section travel = user.addSection(new Section("flipboard/topic/travel", "Travel", "flipboard", null, false), true, "test");
        long end = System.currentTimeMillis() + 60000;
        while (!StubServerApplication.server.followedSections(Integer.parseInt(uid)).contains("flipboard/topic/travel")) {
            assertTrue("the followed section reaches the server", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }

        fetch(travel);
        assertSame("the server's answer keeps the followed section", travel, user.findSectionById("flipboard/topic/travel"));
        assertFalse(travel.items.isEmpty());
        // the first item after the feed's cover
        FeedItem item = travel.items.get(1);
        String oid = item.getServiceTitle();
        assertFalse(item.liked);

        // The like the like button sends (SocialHelper.doShare).
        CountDownLatch liked = new CountDownLatch(1);
        AtomicReference<String> error = new AtomicReference<String>();
        new LikeTask(manager, user, travel, item).launch(true, null, new ServiceLoginCallback() {
            @Override
            public void onResult(JsonObject reply) {
                liked.countDown();
            }

            @Override
            public void onError(String message) {
                error.set(message);
                liked.countDown();
            }
        });
        await(liked, 20);
        assertEquals(null, error.get());

        // A later fetch brings the item back liked from the server's state.
        fetch(travel);
        assertTrue(find(travel, oid).liked);
    }
}
