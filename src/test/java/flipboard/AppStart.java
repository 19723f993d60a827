package flipboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.service.audio.MediaPlayerService;
import flipboard.activities.CreateAccountActivity;
import flipboard.activities.TOCActivity;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.toc.TOCFlipView;
import flipboard.model.CachedItem;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric from its launcher against the stub API server
 * (stubs/server), follows the activities the app itself starts, and for each screen prints the
 * activity's name and visible texts and saves a PNG of its window under target/screens/.
 * Its name matches no test pattern, so the plain test command does not run it:
 * <pre>mvn -B test -Dtest=AppStart [-Dlink=flipboard://showSection/...]</pre>
 */
@RunWith(FlipboardTestRunner.class)
@Config(application = StubServerApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.getPackageName());
        new File("target/screens").mkdirs();
        // As Android would, the bound audio service is created and hands its binder to clients.
        MediaPlayerService player = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), player.onBind(new Intent(app, MediaPlayerService.class)));
        Activity previous = null;
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            if (intent.getComponent() == null) {
                intent.setComponent(intent.resolveActivity(app.getPackageManager()));
            }
            System.out.println("-- starting " + intent.getComponent().getClassName());
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            show(activity, "" + screen);
            View getStarted = activity.findViewById(flipboard.app.R.id.first_run_get_started);
            if (getStarted != null && getStarted.isShown()) {
                // The first run shows its categories after "Get started": press it as a user would.
                getStarted.performClick();
                settle();
                show(activity, screen + "b");
                // Then picks News, Science, Travel and Food and presses Continue.
                List<String> picks = Arrays.asList("News", "Science", "Travel", "Food");
                ViewGroup grid = (ViewGroup) activity.findViewById(flipboard.app.R.id.first_run_tile_title).getParent().getParent();
                for (int i = 0; i < grid.getChildCount(); i++) {
                    View tile = grid.getChildAt(i);
                    if (picks.contains(((CachedItem) tile.getTag()).title) != tile.isSelected()) {
                        tile.performClick();
                    }
                }
                ViewGroup selector = (ViewGroup) grid.getParent().getParent();
                selector.getChildAt(selector.getChildCount() - 1).performClick();
                settle();
                show(activity, screen + "c");
            }
            if (activity instanceof CreateAccountActivity && previous != null) {
                // The forced sign-up group creates an account first: fills the form as a user would.
                ((EditText) activity.findViewById(flipboard.app.R.id.create_account_edit_email)).setText("reader@example.org");
                ((EditText) activity.findViewById(flipboard.app.R.id.create_account_edit_password)).setText("secret1");
                ((EditText) activity.findViewById(flipboard.app.R.id.create_account_edit_fullname)).setText("Reader");
                activity.findViewById(flipboard.app.R.id.create_button).performClick();
                settle();
                shadowOf(previous).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                settle();
            }
            previous = activity;
            if (activity instanceof TOCActivity) {
                // On the home screen: flips to the section tiles and opens the first section.
                TOCFlipView toc = (TOCFlipView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
                toc.flipForward();
                settle();
                show(activity, screen + "b");
                ((ViewGroup) toc.getPages().get(0).findViewById(flipboard.app.R.id.toc_tiles)).getChildAt(0).performClick();
            }
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        StubServerApplication.server.stop();
    }

    /**
     * Lets the app's background requests finish and their results reach the main thread, while the
     * main thread's clock runs on, so animations and delayed posts come to their end.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void show(Activity activity, String screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collect(root, texts);
        System.out.println("== screen " + screen + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : texts) {
            System.out.println("   " + text);
        }
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String name = "target/screens/" + screen + "-" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(name)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   [" + name + "]");
        }
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                : view instanceof FLTextViewInterface ? ((FLTextViewInterface) view).getText() : null;
        if (text != null && text.length() > 0) {
            texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
