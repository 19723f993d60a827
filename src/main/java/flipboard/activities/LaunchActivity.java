/*
 * Routing activity that sets no content view. It sets the orientation, logs widget launches, then
 * starts either the first-launch flow or the main destination and finishes itself without an
 * animation. isFirstLaunch is also used by FirstRunActivity to leave when first launch is already
 * done.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FlipboardFragmentActivity;

import flipboard.app.FlipboardApplication;
import flipboard.model.SectionType;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.StartPage;
import flipboard.widget.FlipboardWidgetManager;

public class LaunchActivity extends FlipboardFragmentActivity {
    private FlipboardManager service = FlipboardManager.instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones are held in portrait unless the always_allow_rotation preference is on; tablets
        // always follow the user's orientation.
        if (!FlipboardApplication.instance.isTablet && !service.preferences.getBoolean("always_allow_rotation", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }

        String from = getIntent().getStringExtra("launch_from");
        if (from != null && from.equals("widget")) {
            FlipboardWidgetManager.logWidgetLaunch(getIntent(), null, null);
        }

        if (!isFirstLaunch()) {
            startActivity(getLaunchIntent(this, SectionType.startup.toString()));
        } else {
            Intent intent = new Intent(this, FirstRunActivity.class);
            // Brings an existing first-run activity forward instead of stacking a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }

        // No transition is played, and finishing keeps this activity out of the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    public static Intent getLaunchIntent(Context context, String navFrom) {
        Intent intent;
        // Feed-first opens the cover stories section, marked top level and tagged with the
        // caller's source; any other start page opens TOCActivity.
        if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First) {
            Section section = FlipboardManager.instance.currentUser.coverStoriesSection;
            Bundle extras = new Bundle();
            extras.putString("source", navFrom);

            intent = section.createIntent(context, extras);
            intent.putExtra("extra_is_top_level", true);
        } else {
            intent = new Intent(context, TOCActivity.class);
        }
        return intent;
    }

    public static boolean isFirstLaunch() {
        // Defaults to true, so a start with no stored preference runs first launch.
        return FlipboardManager.instance.preferences.getBoolean("do_first_launch", true);
    }
}
