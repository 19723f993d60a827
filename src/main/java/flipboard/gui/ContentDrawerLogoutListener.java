/*
 * Handles the positive button of the logout dialog. It closes the dialog, records a logout usage
 * event, prepares the activity for a section, and then passes the owner view's context to
 * FlipboardManager.
 */
package flipboard.gui;

import flipboard.activities.ContentDrawerActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;

final class ContentDrawerLogoutListener extends AlertDialogListener {
    final ContentDrawerSignOutClickListener owner;
    final ContentDrawerActivity activity;

    ContentDrawerLogoutListener(ContentDrawerSignOutClickListener owner, ContentDrawerActivity contentDrawerActivity) {
        this.owner = owner;
        this.activity = contentDrawerActivity;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment fragment) {
        fragment.dismiss();
        UsageEvent.track("flipboard", "logout", 0L, null, null, null, null);
        this.activity.prepareForSection();
        // The cast needs the view's context to be a FlipboardActivity; any other context throws
        // ClassCastException.
        FlipboardManager.instance.checkAmazonStub((FlipboardActivity) this.owner.view.getContext());
    }
}
