/*
 * Click handler that replaces the current screen with one a section builds. It creates the
 * section's intent with the stored extras and marks it as not launched by the flipboard activity.
 * It then starts that intent with the switch-app animations and finishes the current activity.
 */
package flipboard.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.service.Section;

public final class ActivityLaunchClickListener implements View.OnClickListener {
    final Bundle extras;
    final Section item;
    final SocialBarTablet socialBar;

    public ActivityLaunchClickListener(SocialBarTablet socialBarTablet, Section section, Bundle bundle) {
        this.socialBar = socialBarTablet;
        this.item = section;
        this.extras = bundle;
    }

    @Override
    public final void onClick(View v) {
        // The social bar's context must be an Activity; any other context fails this cast.
        Activity activity = (Activity) this.socialBar.getContext();
        Intent intent = this.item.createIntent(activity, this.extras);
        intent.putExtra("launched_by_flipboard_activity", false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.switch_app_in, R.anim.switch_app_out);
        // Finishing right after starting removes this activity from the back stack, so Back does
        // not return here.
        activity.finish();
    }
}
