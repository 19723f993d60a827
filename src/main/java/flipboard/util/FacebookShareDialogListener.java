/*
 * Handles the yes or no answer to whether Facebook shares should be implicit. Either button stores
 * the answer both in the static Facebook setting and in preferences under implicit_share_facebook,
 * then runs the share with the held account, item, activity and section.
 */
package flipboard.util;

import android.content.SharedPreferences;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.Section;
import flipboard.settings.Facebook;

/**
 * Stores the answer to the Facebook implicit share question, then shares.
 */
final class FacebookShareDialogListener extends AlertDialogListener {
    final SharedPreferences preferences;
    final SocialAccount account;
    final FeedItem item;
    /**
     * Passed on to doShare unchanged; it is separate from the user's answer, which is only stored.
     */
    final boolean implicitShare;
    final FlipboardActivity activity;
    final Section section;

    FacebookShareDialogListener(SharedPreferences preferences, SocialAccount account, FeedItem item, boolean implicitShare, FlipboardActivity activity, Section section) {
        this.preferences = preferences;
        this.account = account;
        this.item = item;
        this.implicitShare = implicitShare;
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final void onPositiveClicked(android.support.v4.app.DialogFragment dialog) {
        applyImplicitShare(true);
    }

    @Override
    public final void onNegativeClicked(android.support.v4.app.DialogFragment dialog) {
        applyImplicitShare(false);
    }

    private void applyImplicitShare(boolean apply) {
        // The static setting is updated first, so it already holds the new answer when doShare
        // runs, without waiting on the preference write.
        Facebook.implicit_share_facebook = apply;
        AndroidUtil.apply(preferences.edit().putBoolean("implicit_share_facebook", apply));
        // The share goes ahead whichever of the two buttons was pressed.
        SocialHelper.doShare(account, item, implicitShare, activity, section);
    }
}
