package flipboard.gui;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import flipboard.activities.ContentDrawerPhoneActivity;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.model.NavigationItem;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Searching sections in the phone content drawer: typed text is sent to the server's section
 * search after the typing pause, its results are listed, and a result opens as a feed.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
public class SearchSectionsTest {

    /** Lets the timer and the server requests finish until the condition holds (20 s at most). */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The row of the result list for this remote section, or -1. */
    static int row(ListView list, String remoteId) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof NavigationItem && remoteId.equals(((NavigationItem) item).payload)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void remoteResultsAreListedAndOpen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        ContentDrawerPhoneActivity activity = Robolectric.buildActivity(ContentDrawerPhoneActivity.class,
                new Intent(app, ContentDrawerPhoneActivity.class)).setup().get();
        FLSearchView search = (FLSearchView) activity.findViewById(R.id.search_view);
        EditText field = (EditText) search.findViewById(R.id.searchEditText);
        ListView results = (ListView) search.findViewById(R.id.search_result_list_view);

        field.setText("tech");
        waitFor("the server's result is listed", () -> row(results, "flipboard/topic/technology") >= 0);

        int position = row(results, "flipboard/topic/technology");
        results.performItemClick(results.getAdapter().getView(position, null, results), position, position);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("flipboard/topic/technology", opened.getStringExtra("sid"));
    }
}
