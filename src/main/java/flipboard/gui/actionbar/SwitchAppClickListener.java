/*
 * Click handler that replaces the current activity with the section's own activity, using a custom
 * switch transition.
 */
package flipboard.gui.actionbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.service.Section;

final class SwitchAppClickListener implements View.OnClickListener {
    final FLActionBar actionBar;
    final Section section;
    final Bundle extras;

    SwitchAppClickListener(FLActionBar actionBar, Section section, Bundle extras) {
        this.actionBar = actionBar;
        this.section = section;
        this.extras = extras;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = section.createIntent(actionBar.activity, extras);
        // Two boolean extras mark how this launch was made: "launched_by_flipboard_activity" is
        // false and "launched_by_sstream" is true.
        intent.putExtra("launched_by_flipboard_activity", false);
        intent.putExtra("launched_by_sstream", true);
        actionBar.activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to this launch; finish then
        // removes the current activity from the back stack.
        actionBar.activity.overridePendingTransition(R.anim.switch_app_in,
                R.anim.switch_app_out);
        actionBar.activity.finish();
    }
}
