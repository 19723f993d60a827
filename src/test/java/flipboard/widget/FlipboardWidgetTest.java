package flipboard.widget;

import static flipboard.util.ItemServerApplication.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import flipboard.FlipboardTestRunner;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ItemServerApplication;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget of a user who follows a section: placed on the home screen it shows an
 * item of the cover stories, and its refresh button updates it with the next item to show (whose
 * image the section fetch already loaded).
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = ItemServerApplication.class)
public class FlipboardWidgetTest {

    @After
    public void stop() {
        ItemServerApplication.server.stop();
    }

    /** Runs the update service as Android does for the intent the widget started it with; null until one was started. */
    private static FlipboardWidget.UpdateService runUpdateService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null
                : Robolectric.buildService(FlipboardWidget.UpdateService.class, started).create().startCommand(0, 1).get();
    }

    /** Waits until the widget's update service was started and has finished its updates. */
    private static void update(Application app) throws InterruptedException {
        AtomicReference<FlipboardWidget.UpdateService> service = new AtomicReference<FlipboardWidget.UpdateService>();
        waitFor("the update service", () -> service.updateAndGet(s -> s != null ? s : runUpdateService(app)) != null);
        waitFor("the widget's update", () -> shadowOf(service.get()).isStoppedBySelf());
    }

    private static String shown(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void aRefreshShowsTheNextItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ItemServerApplication.signUp("wid@example.org");
        FlipboardManager.instance.currentUser.addSection(new Section("flipboard/topic/news", "News", "flipboard", null, false), true, "test");
        waitFor("the user state", () -> FlipboardManager.instance.currentUser.hasUserState());
        // The widget shows the cover stories, as the home screen fetched them.
        Section cover = FlipboardWidgetManager.getInstance().getSection();
        assertTrue(cover.fetchNew(true));
        waitFor("the cover stories", () -> cover.items != null && cover.items.size() > 1);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(FlipboardWidget.class, R.layout.appwidget);
        update(app);

        widgets.getViewFor(id).findViewById(R.id.refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        update(app);

        View widget = widgets.getViewFor(id);
        FetchWaiter next = FlipboardWidgetManager.getInstance().fetchWaiters.get(id);
        assertNotNull(next);
        assertEquals(next.sectionItem.title2, shown(widget, R.id.title));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.refresh).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.progress).getVisibility());
    }
}
