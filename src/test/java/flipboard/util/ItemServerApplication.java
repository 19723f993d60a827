package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import flipboard.StubServerApplication;
import flipboard.activities.ReadLaterActivity;
import flipboard.activities.ServiceLoginActivity;
import flipboard.app.R;
import flipboard.service.AccountResult;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The manifest's application on a fresh stub server (flipboard_settings pointed at it first), and
 * the steps the item tests share: sign up as the account screen does, fetch a followed section
 * through the feed update task, wait while the main looper runs.
 */
public class ItemServerApplication extends StubServerApplication {

    /** Runs the main looper, its clock going with real time, until the condition holds (60 s at most). */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** Creates an account as CreateAccountClickListener does; the app is then signed in. */
    public static void signUp(String email) throws InterruptedException {
        CountDownLatch created = new CountDownLatch(1);
        AtomicReference<AccountResult> result = new AtomicReference<AccountResult>();
        FlipboardManager.instance.createAccount(null, "secret", email, email, null, (m, r, arg) -> {
            result.set(r);
            created.countDown();
        });
        waitFor("account created", () -> created.getCount() == 0);
        assertEquals(AccountResult.SUCCEEDED, result.get());
    }

    /**
     * Opens the server's section id as a link to it does (a hidden section of the user) and fetches
     * its items through the feed update task.
     */
    public static Section openAndFetch(String id) throws InterruptedException {
        Section section = new Section(id, id, "flipboard", null, false);
        FlipboardManager.instance.currentUser.addHiddenSection(section);
        CountDownLatch done = new CountDownLatch(1);
        section.addObserver((s, event, arg) -> {
            if (event == SectionEvent.END_UPDATE || event == SectionEvent.EXCEPTION) {
                done.countDown();
            }
        });
        assertTrue(section.fetchNew(true));
        waitFor("section fetched", () -> done.getCount() == 0);
        assertTrue("the section has items", !section.items.isEmpty());
        return section;
    }

    /**
     * Connects the read-later service whose row the list opened last: its form filled with this
     * name and a password as the user would, and the login's result handed back to the list.
     */
    public static void logInToReadLater(ReadLaterActivity list, String username) throws InterruptedException {
        Intent loginIntent = shadowOf(list).getNextStartedActivity();
        ServiceLoginActivity login = Robolectric.buildActivity(ServiceLoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText("pw");
        login.findViewById(R.id.login_button).performClick();
        waitFor("the service login", login::isFinishing);
        shadowOf(list).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
    }
}
