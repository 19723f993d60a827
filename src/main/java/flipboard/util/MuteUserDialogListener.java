package flipboard.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.section.AttributionSmall;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.Section;

/**
 * Asks the user to confirm muting the item's sharer.
 */
final class MuteUserDialogListener implements DialogInterface.OnClickListener {
    final Section section;
    final FeedItem item;
    final FragmentActivity activity;
    final SocialAccount account;

    MuteUserDialogListener(Section section, FeedItem item, FragmentActivity activity, SocialAccount account) {
        this.section = section;
        this.item = item;
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Worked out once and passed on, so the message shown and the mute applied always cover
        // the same scope.
        // The "Hide user in <section>" row passes its section, the everywhere row none.
        boolean inCoverStories = this.section != null;
        OptionsDialogFragment df = new OptionsDialogFragment();
        df.setTitleRes(R.string.confirm_mute_user_title);
        String sharerString = AttributionSmall.getAttributionText(this.item);
        if (inCoverStories) {
            // In a section: message names sharer, account and section title; otherwise it says
            // the sharer is hidden everywhere.
            df.message = StringUtil.format(this.activity.getResources().getString(R.string.confirm_mute_user_in_section_msg_format), sharerString, this.account.getDisplayName(), this.section.getTitle());
        } else {
            df.message = StringUtil.format(this.activity.getResources().getString(R.string.confirm_mute_user_everywhere_msg_format), sharerString, this.account.getDisplayName());
        }
        df.setNegativeTextRes(R.string.cancel_button);
        df.setPositiveTextRes(R.string.hide_confirm_button);
        df.listener = new MuteConfirmListener(this, inCoverStories);
        df.show(this.activity.getSupportFragmentManager(), "mute");
    }
}
