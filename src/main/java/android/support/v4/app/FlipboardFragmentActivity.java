package android.support.v4.app;

/**
 * Base of the app's activities that host support fragments. It keeps the activity's support
 * FragmentManager at hand as fragmentManager, so dialogs and transactions reach it directly.
 */
public class FlipboardFragmentActivity extends FragmentActivity {
    /** The same manager getSupportFragmentManager() returns; FragmentActivity creates it before this runs. */
    public final FragmentManager fragmentManager = getSupportFragmentManager();
}
