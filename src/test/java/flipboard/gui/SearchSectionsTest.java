package flipboard.gui;

import flipboard.StubServerApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import flipboard.activities.ContentDrawerPhoneActivity;
import flipboard.activities.HomeFromFirstRunTest;
import flipboard.activities.SectionTabletActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.model.NavigationItem;
import flipboard.service.FlipboardManager;
import flipboard.service.SearchCandidate;
import flipboard.service.audio.MediaPlayerService;
import flipboard.stubserver.StubServerTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Searching sections in the phone content drawer: typed text is sent to the server's section
 * search after the typing pause, its results are listed (each once, the closest first), and a
 * result opens as a feed; the "in articles" row opens the articles that hold the text.
 */
@RunWith(flipboard.FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class SearchSectionsTest {

    /** Lets the timer and the server requests finish until the condition holds (60 s at most). */
    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The first row of the result list whose item passes the test, or -1. */
    static int row(ListView list, Predicate<Object> test) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (test.test(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row of the result list for this remote section, or -1. */
    static int row(ListView list, String remoteId) {
        return row(list, item -> item instanceof NavigationItem && remoteId.equals(((NavigationItem) item).payload));
    }

    /** The phone content drawer, as its button opens it. */
    static ContentDrawerPhoneActivity drawer() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        return Robolectric.buildActivity(ContentDrawerPhoneActivity.class, new Intent(app, ContentDrawerPhoneActivity.class)).setup().get();
    }

    /** Taps a row of the result list. */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void remoteResultsAreListedAndOpen() throws Exception {
        ContentDrawerPhoneActivity activity = drawer();
        FLSearchView search = (FLSearchView) activity.findViewById(R.id.search_view);
        EditText field = (EditText) search.findViewById(R.id.searchEditText);
        ListView results = (ListView) search.findViewById(R.id.search_result_list_view);

        field.setText("tech");
        waitFor("the server's result is listed", () -> row(results, "flipboard/topic/technology") >= 0);

        int position = row(results, "flipboard/topic/technology");
        tap(results, position);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionTabletActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("flipboard/topic/technology", opened.getStringExtra("sid"));
    }

    @Test
    public void searchFromTheDrawerShowsResultsAndShowMoreOnScreen() throws Exception {
        waitFor("the popular searches", () -> FlipboardManager.instance.popularSearches != null);
        ContentDrawerPhoneActivity activity = drawer();

        // the search field over the guide opens the search view, with the popular searches
        activity.findViewById(R.id.searchEntryEditText).performClick();
        FLSearchView search = (FLSearchView) activity.findViewById(R.id.search_view);
        EditText field = (EditText) search.findViewById(R.id.searchEditText);
        field.requestFocus();
        ViewGroup categories = (ViewGroup) search.findViewById(R.id.categories);
        assertTrue(categories.isShown());
        assertEquals("Living", ((TextView) categories.getChildAt(1)).getText().toString());
        field.setText("e");
        ListView results = (ListView) search.findViewById(R.id.search_result_list_view);
        // the seven topics (and the partner's section) match: three are listed and a row offers the others
        waitFor("the search done", () -> row(results, SearchViewTypeItem.class::isInstance) < 0 && row(results, ExpandableResultsGroup.class::isInstance) >= 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isShown());
        // the user's own section is listed among the results
        int local = row(results, SearchCandidate.class::isInstance);
        View localRow = results.getChildAt(local - results.getFirstVisiblePosition());
        assertTrue(localRow.isShown());
        assertEquals("Cover stories", ((FLTextViewInterface) localRow.findViewById(R.id.toptext)).getText().toString());
        // each result is one compact row: several show at once, a topic's icon beside its title and description
        int whole = 0;
        for (int i = 0; i < results.getChildCount(); i++) {
            View shown = results.getChildAt(i);
            whole += shown.findViewById(R.id.toptext) != null && shown.getBottom() <= results.getHeight() ? 1 : 0;
        }
        assertTrue(whole + " results on screen", whole >= 4);
        int topic = row(results, item -> item instanceof NavigationItem && String.valueOf(((NavigationItem) item).payload).startsWith("flipboard/topic/"));
        View topicRow = results.getChildAt(topic - results.getFirstVisiblePosition());
        View title = topicRow.findViewById(R.id.toptext);
        HomeFromFirstRunTest.assertBeside(topicRow.findViewById(R.id.listview_icon), title);
        HomeFromFirstRunTest.assertBeside(title, topicRow.findViewById(R.id.toptext_suffix));
        assertTrue(topicRow.getHeight() < 80 * topicRow.getResources().getDisplayMetrics().density);
        StubServerApplication.savePng(activity.getWindow().getDecorView(), "search");
        // a tap on it opens the section
        HomeFromFirstRunTest.tap(title);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(((NavigationItem) results.getAdapter().getItem(topic)).payload, shadowOf(activity).getNextStartedActivity().getStringExtra("sid"));
        int more = row(results, ExpandableResultsGroup.class::isInstance);
        results.setSelection(more);  // scrolled to, as a user would
        shadowOf(Looper.getMainLooper()).idle();
        View moreRow = results.getChildAt(more - results.getFirstVisiblePosition());
        assertTrue(moreRow.isShown());

        // "show more" lists the rest of the topics, each once
        int before = results.getAdapter().getCount();
        results.performItemClick(moreRow, more, more);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.getAdapter().getCount() > before);
        List<Object> topics = new ArrayList<>();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            Object item = results.getAdapter().getItem(i);
            if (item instanceof NavigationItem && String.valueOf(((NavigationItem) item).payload).startsWith("flipboard/topic/")) {
                topics.add(((NavigationItem) item).payload);
            }
        }
        assertEquals(7, topics.size());
        assertEquals(7, new HashSet<>(topics).size());
    }

    @Test
    public void theInArticlesRowOpensTheArticlesThatHoldTheQuery() throws Exception {
        ContentDrawerPhoneActivity activity = drawer();
        FLSearchView search = (FLSearchView) activity.findViewById(R.id.search_view);
        ListView results = (ListView) search.findViewById(R.id.search_result_list_view);
        ((EditText) search.findViewById(R.id.searchEditText)).setText("rowing");

        int articles = row(results, "flipsearch/article/rowing");
        tap(results, articles);
        SectionTabletActivity section = Robolectric.buildActivity(SectionTabletActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitFor("the articles are shown", () -> !section.sectionFragment.section.items.isEmpty()
                && section.sectionFragment.flipView.getNumberOfPages() > 0);
        List<String> shown = new ArrayList<>();
        for (FeedItem item : section.sectionFragment.section.items) {
            shown.add(item.getIdString());
        }
        assertEquals(Arrays.asList("news-1", "sport-1"), shown);
        StubServerApplication.savePng(section.getWindow().getDecorView(), "search-articles");
    }
}
