/*
 * Reacts to account events while the share screen waits for the user to sign in. When TOC sections
 * are created it opens account creation. After login or account creation it stops observing and
 * restarts the share screen's original intent, so the share resumes.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.service.FlipboardManager;
import flipboard.service.SectionEventType;
import flipboard.util.Observer;

final class ShareAccountEventListener implements Observer {
    final ShareActivity activity;

    ShareAccountEventListener(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    public final void onChanged(Object target, Object value, Object arg) {
        // The value must be a SectionEventType; anything else fails the cast, and null fails the
        // switch.
        SectionEventType event = (SectionEventType) value;
        switch (event) {
            case TOC_SECTIONS_CREATED:
                Intent createIntent = new Intent(this.activity, CreateAccountActivity.class);
                createIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                this.activity.startActivity(createIntent);
                return;
            case FLIPBOARD_ACCOUNT_LOGGED_IN:
            case FLIPBOARD_ACCOUNT_CREATED:
                // Removing the activity's observer first means the restarted share screen does not
                // receive the same login event again.
                FlipboardManager.instance.removeObserver(this.activity.accountObserver);
                Intent shareIntent = this.activity.getIntent();
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                this.activity.startActivity(shareIntent);
                return;
            default:
                return;
        }
    }
}
