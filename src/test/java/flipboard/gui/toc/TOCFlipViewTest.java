package flipboard.gui.toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import flipboard.FlipboardTestRunner;
import flipboard.service.LocalServerApplication;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import flipboard.activities.TOCActivity;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.audio.MediaPlayerService;

/**
 * The table of contents lays the user's sections out on pages of six tiles after the cover page,
 * keeping the last place of the last page for the "more" tile, and flips from the cover to the
 * first page.
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = LocalServerApplication.class)
public class TOCFlipViewTest {

    @Test
    public void laysSectionsOutOnPagesAndFlipsToTheFirst() {
        FlipboardManager.instance.preferences.edit().putBoolean("do_first_launch", false).commit();
        for (int i = 0; i < 9; i++) {
            Section section = new Section("flipboard/test/" + i, "Section " + i, "flipboard", null, false);
            section.meta.key = "flipboard/test/" + i;
            section.items = new ArrayList<>();
            FlipboardManager.instance.currentUser.sections.add(section);
        }
        // the audio player service is not started in the test
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class));
        TOCActivity activity = Robolectric.buildActivity(TOCActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        TOCFlipView toc = (TOCFlipView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        int sections = FlipboardManager.instance.currentUser.sections.size();
        // six tiles a page, the last page with room for the "more" tile
        int tocPages = (sections + 6) / 6;
        assertEquals(tocPages, toc.getPages().size());
        assertEquals(tocPages + 1, toc.getNumberOfPages());
        int shown = 0;
        for (int i = 0; i < tocPages; i++) {
            int onPage = toc.getPages().get(i).getSections().size();
            assertEquals(i < tocPages - 1 ? 6 : sections - 6 * (tocPages - 1), onPage);
            shown += onPage;
        }
        assertEquals(sections, shown);
        assertEquals(0, toc.getCurrentViewIndex());

        toc.flipForward();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, toc.getCurrentViewIndex());
        assertSame(toc.getPages().get(0), toc.getCurrentView().getChild());
    }
}
