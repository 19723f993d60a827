package flipboard;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric as the app's host: the app's own httpclient 4.5 (org.apache.http) is loaded from the
 * class path rather than the old copies inside android-all, and each test starts the manifest's
 * application afresh (as a new process: FlipboardManager and AudioPlayer are one per process) on a
 * device with an ANDROID_ID.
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
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        for (String singleton : new String[] {"flipboard.service.FlipboardManager", "flipboard.service.audio.AudioPlayer"}) {
            loader.loadClass(singleton).getField("instance").set(null, null);
        }
        // A device has an ANDROID_ID, which the app's device id is made from.
        Class<?> resolver = loader.loadClass("android.content.ContentResolver");
        loader.loadClass("android.provider.Settings$Secure").getMethod("putString", resolver, String.class, String.class)
                .invoke(null, null, "android_id", "0123456789abcdef");
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
