/*
 * Opens SwitchContentGuideActivity from the content drawer for a result under request code 12345,
 * with a slide-in transition.
 */
package flipboard.gui;

import android.content.Intent;
import android.view.View;

import flipboard.activities.SwitchContentGuideActivity;
import flipboard.app.R;
import flipboard.service.FlipboardManager;
import flipboard.service.StartPage;

final class SwitchContentGuideClickListener implements View.OnClickListener {
    final ContentDrawerAdapter adapter;

    SwitchContentGuideClickListener(ContentDrawerAdapter fragment) {
        this.adapter = fragment;
    }

    @Override
    public final void onClick(View v) {
        // featured_switcher is true for every launch destination except Feed_First.
        boolean startCategory = FlipboardManager.instance.getLaunchDestination() != StartPage.Feed_First;
        this.adapter.activity.startActivityForResult(new Intent(this.adapter.activity, SwitchContentGuideActivity.class).putExtra("featured_switcher", startCategory), 12345);
        // Called right after the start call so the custom animation applies to this transition.
        this.adapter.activity.overridePendingTransition(R.anim.slide_in_from_end, R.anim.stack_push);
    }
}
