/*
 * Settings row that asks for confirmation before signing out. onClick builds an options dialog
 * with sign-out and cancel buttons and passes the answer to SignOutItemConfirmListener. That
 * listener receives this item and so can reach both stored activities.
 */
package flipboard.activities;

import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.util.StringUtil;

final class SignOutItem extends SettingsItem {
    final FlipboardActivity activity;
    final SettingsActivity settingsActivity;

    /**
     * activity is the activity later passed to signOut, which may differ from the settings
     * screen.
     */
    SignOutItem(SettingsActivity settingsActivity, String label, FlipboardActivity activity) {
        super(settingsActivity, label);
        this.settingsActivity = settingsActivity;
        this.activity = activity;
    }

    @Override
    public final void onClick() {
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        Object[] objArr = new Object[1];
        objArr[0] = "Pageflow";
        // The title format resource gets a single fixed string argument.
        dialog.title = StringUtil.format(this.settingsActivity.getString(R.string.confirm_sign_out_title_format), objArr);
        dialog.setPositiveTextRes(R.string.sign_out);
        dialog.setNegativeTextRes(R.string.cancel_button);
        dialog.setMessageRes(R.string.confirm_sign_out_msg_flipboard);
        dialog.listener = new SignOutItemConfirmListener(this);
        // The dialog is shown under the tag "sign_out" in the settings activity's fragmentManager.
        dialog.show(this.settingsActivity.fragmentManager, "sign_out");
    }
}
