/*
 * Whichever dialog item is picked, its index ignored, hands the held activity, section, item and
 * target to SocialHelper.showFirstFlipHintOrShare, so every choice leads to the same call.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/**
 * Listener for the Share Choice Dialog to invoke the choice.
 */
final class ShareChoiceDialogListener extends AlertDialogListener  {
    final FlipboardActivity activity;
    final Section section;
    final FeedItem item;
    final ActivityTarget target;

    ShareChoiceDialogListener(FlipboardActivity activity, Section section, FeedItem item, ActivityTarget target) {
        this.activity = activity;
        this.section = section;
        this.item = item;
        this.target = target;
    }

    @Override
    public final void onItemClick(android.support.v4.app.DialogFragment dialog, int itemIndex) {
        SocialHelper.showFirstFlipHintOrShare(activity, section, item, target);
    }
}
