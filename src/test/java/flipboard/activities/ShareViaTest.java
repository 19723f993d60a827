/*
 * Opens one item in DetailActivity and follows the share path through the UI to the intent handed
 * to an outside app. The test signs up and fetches a section from ItemServerApplication's server.
 * It registers a mail activity with a matching intent filter in Robolectric's package manager, so
 * the app list has something to offer. menuItem finds the Share entry by walking the view tree,
 * and the dialogs are then driven in turn. The server is static and shared, so it is stopped after
 * each test.
 */
package flipboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.service.Section;
import flipboard.util.ItemServerApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * An item opened in DetailActivity, shared with Share, "Share via" and a picked mail app: the app
 * gets the item's link.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class ShareViaTest {

    @After
    public void stop() {
        // Stops the shared server so the next test starts from a fresh one.
        ItemServerApplication.server.stop();
    }

    /** The action bar entry (shown or in the overflow) with this title. */
    private static ActionMenuItem menuItem(View view, String title) {
        // Depth-first search: an FLActionBar's menu entries are checked by title before its
        // children, and the first match wins. It returns null if nothing matches.
        if (view instanceof FLActionBar) {
            FLActionBar bar = (FLActionBar) view;
            // The menu is checked for null on every pass, so a bar without a menu is skipped
            // instead of failing.
            for (int i = 0; bar.getMenu() != null && i < bar.getMenu().size(); i++) {
                if (title.equals(String.valueOf(bar.getMenu().getItemAt(i).getTitle()))) {
                    return bar.getMenu().getItemAt(i);
                }
            }
        }
        // The instanceof test in the condition makes the loop run zero times for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ActionMenuItem found = menuItem(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shareViaHandsTheItemToThePickedApp() throws Exception {
        ItemServerApplication.signUp("dan@example.org");
        Section news = ItemServerApplication.openAndFetch("flipboard/topic/news");
        // A mail app on the device: it takes shared text, plain or HTML (mail gets the item as HTML).
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.ComposeMail");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        send.addDataType("text/html");
        // The activity is registered first and then given the filter, so a query for ACTION_SEND
        // with these text types resolves to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("sid", news.getSectionId()).putExtra("extra_current_item", "news-1");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();

        ActionMenuItem share = menuItem(detail.getWindow().getDecorView(), detail.getString(R.string.share_button));
        // Calls the listener directly, which works whether the entry sits in the bar or in the
        // overflow.
        share.clickListener.onMenuItemClick(share);
        // The chooser lists sharing on the item's service, then "Share via".
        AccountScreens.pickDialogChoice(detail, "choose", 1);
        // Runs the main looper so the "share" dialog fragment is added and its dialog exists
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        ListView apps = (ListView) ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("share")).getDialog()
                .findViewById(R.id.share_listview);
        // Position 0 is expected to be the mail app registered above. The view and id arguments
        // are not needed for the click.
        apps.performItemClick(null, 0, 0);

        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        String text = String.valueOf(sent.getCharSequenceExtra(Intent.EXTRA_TEXT));
        // Passing the text as the message prints it if the check fails.
        assertTrue(text, text.contains("/article/news-1"));
    }
}
