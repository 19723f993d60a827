/*
 * One test drives read later through the app's real screens. Robolectric does not launch
 * activities that are started by intent. So each screen's intent is taken from its shadow's
 * started-activity queue and built by hand, and each result goes back to the caller with
 * receiveResult. The order matters. First the menu entry and dialog on the detail screen, then the
 * service list, then the service login, then the list's result to the detail screen, and only then
 * does the save reach the server.
 */
package flipboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.activities.DetailActivity;
import flipboard.activities.ReadLaterActivity;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Read later from an item's menu, with no read-later account yet: the app asks to sign in, lists
 * the read-later service the server offers, connects it with the service's form, and then saves
 * the item there. (A class of its own: SocialHelper keeps the manager of the first test of a JVM.)
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class ReadLaterTest {

    @After
    public void stop() {
        ItemServerApplication.server.stop();
    }

    /** The overflow entry with this title in the screen's action bars. */
    private static ActionMenuItem overflowItem(View view, String title) {
        // Depth-first search: an action bar's own overflow entries are checked before its
        // children. String.valueOf lets a CharSequence title compare with the String.
        if (view instanceof FLActionBar && ((FLActionBar) view).getOverflowItems() != null) {
            for (ActionMenuItem item : ((FLActionBar) view).getOverflowItems()) {
                if (title.equals(String.valueOf(item.getTitle()))) {
                    return item;
                }
            }
        }
        // The instanceof check sits in the loop condition, so a leaf view runs no iteration and is
        // never cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuItem found = overflowItem(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        // Null means no action bar anywhere in this subtree has an entry with that title.
        return null;
    }

    @Test
    public void readLaterConnectsTheServiceAndSavesTheItemThere() throws Exception {
        ItemServerApplication.signUp("lee@example.org");
        Section news = ItemServerApplication.openAndFetch("flipboard/topic/news");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("sid", news.getSectionId()).putExtra("extra_current_item", "news-1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        // The title comes from the string resource, so it matches the text the menu was built
        // with.
        ActionMenuItem readLater = overflowItem(detail.getWindow().getDecorView(), detail.getString(R.string.read_later));
        readLater.clickListener.onMenuItemClick(readLater);
        // Idling runs the posted work, so the dialog fragment tagged "read_later" is attached
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("read_later")).getDialog().findViewById(R.id.positive).performClick();
        // Clicking the dialog's positive button started the service list, and its intent is taken
        // here.
        Intent listIntent = shadowOf(detail).getNextStartedActivity();
        ReadLaterActivity list = Robolectric.buildActivity(ReadLaterActivity.class, listIntent).setup().get();
        ListView services = (ListView) list.findViewById(R.id.settings_listview);
        // Without populating, the list has no child views, and getChildAt(0) would find no row.
        shadowOf(services).populateItems();
        assertEquals("Stash", ((TextView) services.getChildAt(0).findViewById(R.id.name)).getText().toString());
        // Choosing the row starts the service's login screen, which logInToReadLater takes from
        // the list's queue.
        services.performItemClick(services.getChildAt(0), 0, 0);

        ItemServerApplication.logInToReadLater(list, "leesaves");
        assertTrue(list.isFinishing());
        // The detail screen only goes on to save the item once it gets the list's result.
        shadowOf(detail).receiveResult(listIntent, shadowOf(list).getResultCode(), null);

        ItemServerApplication.waitFor("the page saved on the server", () -> !ItemServerApplication.server.savedBy("news-1").isEmpty());
        // The stored service id is lower case, while the list row above shows the name "Stash".
        assertEquals("stash", FlipboardManager.instance.currentUser.getReadLaterService());
    }
}
