/*
 * Handles a tap on the drawer's sign-out control by building an options dialog. Its wording and
 * confirm listener depend on the mode: removing an account, signing out of the one service id
 * tested below, or signing out of any other service. The dialog is shown through the activity's
 * fragment manager under the tag "sign_out". The listener chosen here performs the action on
 * confirm.
 */
package flipboard.gui;

import android.view.View;

import flipboard.activities.ContentDrawerActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

final class ContentDrawerSignOutClickListener implements View.OnClickListener
{
    final ContentDrawerView view;
    final boolean removable;

    ContentDrawerSignOutClickListener(final ContentDrawerView view, final boolean removable) {
        this.view = view;
        this.removable = removable;
    }

    @Override
    public final void onClick(final View loginView) {
        // Nothing is shown while the manager reports itself busy, so taps during an ongoing
        // operation are ignored.
        if (!FlipboardManager.instance.isBusy()) {
            // The display name fills the format strings in the sign-out branch. The cast below
            // requires the view's context to be the drawer activity.
            String string = FlipboardManager.instance.getServiceConfig(view.serviceId).getDisplayName();
            final ContentDrawerActivity contentDrawerActivity = (ContentDrawerActivity) view.getContext();
            final OptionsDialogFragment optionsList = new OptionsDialogFragment();
            optionsList.setNegativeTextRes(R.string.cancel_button);
            if (removable) {
                optionsList.title = contentDrawerActivity.getString(R.string.confirm_remove_gr_title);
                optionsList.message = contentDrawerActivity.getString(R.string.confirm_remove_gr_msg);
                optionsList.setPositiveTextRes(R.string.remove_button);
                optionsList.listener = new ContentDrawerSignOutDialogListener(this, contentDrawerActivity);
            }
            else {
                optionsList.title = StringUtil.format(contentDrawerActivity.getString(R.string.confirm_sign_out_title_format), string);
                optionsList.setPositiveTextRes(R.string.sign_out);
                // One specific service id gets a fixed message resource and the logout listener.
                // Every other service gets a formatted message naming it and the confirm listener.
                if (this.view.serviceId != null && this.view.serviceId.equals("flipboard")) {
                    optionsList.setMessageRes(R.string.confirm_sign_out_msg_flipboard);
                    optionsList.listener = new ContentDrawerLogoutListener(this, contentDrawerActivity);
                }
                else {
                    optionsList.message = StringUtil.format(contentDrawerActivity.getString(R.string.confirm_sign_out_msg_format), string);
                    optionsList.listener = new ContentDrawerConfirmListener(this, contentDrawerActivity);
                }
            }
            optionsList.show(contentDrawerActivity.fragmentManager, "sign_out");
        }
    }
}
