/*
 * Opens UpdateAccountActivity from the content drawer for a result under request code 7747.
 */
package flipboard.gui;

import android.content.Intent;
import android.view.View;

import flipboard.activities.UpdateAccountActivity;
import flipboard.service.FlipboardManager;

final class UpdateAccountClickListener implements View.OnClickListener {
    final ContentDrawerAdapter adapter;

    UpdateAccountClickListener(ContentDrawerAdapter contentDrawerFragment) {
        this.adapter = contentDrawerFragment;
    }

    @Override
    public final void onClick(View v) {
        // Clicks do nothing when isBusy returns true.
        if (!FlipboardManager.instance.isBusy()) {
            this.adapter.activity.startActivityForResult(new Intent(this.adapter.activity, UpdateAccountActivity.class), 7747);
        }
    }
}
