package flipboard;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Robolectric as the app's host: the app's own httpclient 4.5 (org.apache.http) is loaded from the
 * class path rather than the old copies inside android-all, and each test starts the manifest's
 * application afresh (as a new process: FlipboardManager and AudioPlayer are one per process) on a
 * device with an ANDROID_ID. Activity.showDialog builds a dialog through onCreateDialog(int, Bundle),
 * as Android does (Robolectric's own calls only onCreateDialog(int)). A WebView takes the frame its
 * parent lays it out in, as Android's does (Robolectric's web view has no engine to pass it to).
 */
public class FlipboardTestRunner extends RobolectricTestRunner {
    public FlipboardTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http")
                .build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] all = java.util.Arrays.copyOf(shadows, shadows.length + 2);
        all[shadows.length] = ActivityDialogs.class;
        all[shadows.length + 1] = WebViewFrame.class;
        return all;
    }

    /** WebView.setFrame as Android's web view has it: the view takes the frame it is given. */
    @Implements(WebView.class)
    public static class WebViewFrame extends ShadowWebView {
        @RealObject
        private WebView webView;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, webView).setFrame(left, top, right, bottom);
        }
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }

    /** Activity.showDialog as Android has it: onCreateDialog and onPrepareDialog with the arguments. */
    @Implements(Activity.class)
    public static class ActivityDialogs extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        @SuppressWarnings("unchecked")
        protected boolean showDialog(int id, Bundle args) {
            if (getDialogById(id) == null) {
                try {
                    Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
                    create.setAccessible(true);
                    Dialog dialog = (Dialog) create.invoke(activity, id, args);
                    if (dialog == null) {
                        return false;
                    }
                    Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class, Bundle.class);
                    prepare.setAccessible(true);
                    prepare.invoke(activity, id, dialog, args);
                    Field dialogs = ShadowActivity.class.getDeclaredField("dialogForId");
                    dialogs.setAccessible(true);
                    ((Map<Integer, Dialog>) dialogs.get(this)).put(id, dialog);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return super.showDialog(id, args);
        }
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        // The last test's process ends: its manager's shared timer runs no more of its tasks.
        Class<?> manager = loader.loadClass("flipboard.service.FlipboardManager");
        Object last = manager.getField("instance").get(null);
        if (last != null) {
            ((java.util.Timer) manager.getField("sharedTimer").get(last)).cancel();
        }
        for (String singleton : new String[] {"flipboard.service.FlipboardManager", "flipboard.service.audio.AudioPlayer"}) {
            loader.loadClass(singleton).getField("instance").set(null, null);
        }
        // A device has an ANDROID_ID, which the app's device id is made from.
        Class<?> resolver = loader.loadClass("android.content.ContentResolver");
        loader.loadClass("android.provider.Settings$Secure").getMethod("putString", resolver, String.class, String.class)
                .invoke(null, null, "android_id", "0123456789abcdef");
        super.beforeTest(sandbox, method, bootstrappedMethod);
        // As in a new process, the debouncer's timer is the new manager's shared timer.
        Object started = manager.getField("instance").get(null);
        if (started != null) {
            Field timer = loader.loadClass("flipboard.util.Debouncer").getDeclaredField("timer");
            timer.setAccessible(true);
            timer.set(null, manager.getField("sharedTimer").get(started));
        }
    }
}
