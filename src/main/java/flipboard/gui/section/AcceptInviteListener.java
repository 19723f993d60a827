/*
 * Handles the server reply to accepting a contributor invite. On success it refreshes the current
 * user and reports thanks that name the invite slug; on error it shows an alert. Both paths build
 * an options dialog with an OK button and hand it to AcceptInviteDialogRunnable on the main
 * thread.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.json.JsonObject;
import flipboard.model.ContributorInvite;
import flipboard.service.Callback;
import flipboard.util.StringUtil;

final class AcceptInviteListener implements Callback {
    final SectionFragment section;
    final FlipboardActivity activity;
    final ContributorInvite invite;

    AcceptInviteListener(SectionFragment section, FlipboardActivity activity, ContributorInvite invite) {
        this.section = section;
        this.activity = activity;
        this.invite = invite;
    }

    @Override
    public final void onResult(JsonObject result) {
        section.service.currentUser.refresh();
        // Successfully accepted invite. Now show user thanks and let them know.
        showInviteDialog(0, StringUtil.format(activity.getString(R.string.accept_invite_success_message), invite.slug));
    }

    @Override
    public final void onError(String errorMessage) {
        showInviteDialog(R.string.accept_invite_alert_title, activity.getString(R.string.accept_invite_alert_message));
    }

    private void showInviteDialog(int titleResId, String msg) {
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        fragment.title = msg;
        // A title id of 0, as passed on success, skips setTitleRes and leaves the formatted
        // message in the title field as the only text; the error path passes a real title id.
        if (titleResId > 0) {
            fragment.setTitleRes(titleResId);
        }
        fragment.setPositiveTextRes(R.string.ok_button);
        section.service.runOnMainThread(new AcceptInviteDialogRunnable(this, fragment));
    }
}
