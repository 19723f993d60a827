/*
 * Signs in, connects a service account through a native login, and then checks how the accounts
 * list shows it. The settings screen opens the list, and the helper finds the list view, waits for
 * the service's row, taps it and keeps that row in a field. The test then checks the screen the
 * tap started and the row's subtitle.
 */
package flipboard.activities;

import flipboard.StubServerApplication;
import static flipboard.activities.AccountScreens.signIn;
import static flipboard.activities.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.FlipboardTestRunner;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.service.NativeLoginRequest;
import flipboard.stubserver.StubServerTest;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * "Your accounts": a connected service is listed with the user's name there and opens its
 * settings with that name.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class ProfileAccountsListTest {

    /** The row tapped last. */
    private SocialAccount row;

    /** Opens the accounts list from its settings row, taps the row of that service and returns what it starts. */
    private Intent tapService(String service) throws Exception {
        // Tapping the Your accounts row must start GenericFragmentActivity, which is then built
        // from that very intent so that it shows the accounts list.
        SettingsActivity settingsScreen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountScreens.tapSettingsRow(settingsScreen, YourAccountsItem.class);
        Intent intent = shadowOf(settingsScreen).getNextStartedActivity();
        assertEquals(GenericFragmentActivity.class.getName(), intent.getComponent().getClassName());
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        // The list sits somewhere under the fragment container, so it is searched for rather than
        // looked up by id.
        ListView list = find(activity.findViewById(flipboard.app.R.id.fragment_container));
        // The lambda can only capture effectively final locals, so the match and its position
        // leave it through this reference and a one-slot array; the local name hides the field
        // until it is assigned below.
        AtomicReference<SocialAccount> row = new AtomicReference<SocialAccount>();
        int[] position = {-1};
        waitFor("the " + service + " row", () -> {
            // The adapter is checked for null on every pass because the list may not have one yet;
            // items that are not a SocialAccount are skipped.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                if (item instanceof SocialAccount && service.equals(((SocialAccount) item).name)) {
                    row.set((SocialAccount) item);
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Clicks with no row view, passing the position as the id too.
        list.performItemClick(null, position[0], position[0]);
        this.row = row.get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aConnectedServiceIsListedWithItsUserNameAndOpensItsSettings() throws Exception {
        signIn("ann@example.org", "secret1", "Ann");

        AtomicReference<Object> status = new AtomicReference<Object>();
        FlipboardManager manager = FlipboardManager.instance;
        // Connects the notebook service for the signed-in user; the callback stores its result so
        // the wait below ends once it arrives.
        new NativeLoginRequest(manager.getFlapClient(), manager.currentUser, manager.getServiceConfig("notebook"))
                .login("annwrites", "pw", (m, result, arg) -> status.set(result));
        waitFor("the connection", () -> status.get() != null);
        assertEquals(JobStatus.SUCCEEDED, status.get());

        Intent settings = tapService("notebook");
        assertEquals(ServiceSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen must get the name used at login, and the row shows that same name as
        // its subtitle.
        assertEquals("annwrites", settings.getStringExtra("account_username"));
        assertEquals("annwrites", row.subtitle);
    }

    /**
     * Depth-first search from the view itself; returns the first ListView found, or null.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
