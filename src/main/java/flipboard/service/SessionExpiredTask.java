/*
 * Resets the given section on a background thread, then on the main thread shows a relogin dialog
 * for the service named by `userId`. The manager's `sessionExpired` flag is set before the
 * activity check, so while it stays true later tasks show nothing, even when this one showed no
 * dialog.
 */
package flipboard.service;

import android.os.AsyncTask;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.model.SocialAccount;
import flipboard.util.StringUtil;

final class SessionExpiredTask extends AsyncTask {
    SessionExpiredTask(ReloginSwitchListener owner, Section section, Object obj) {
        this.owner = owner;
        callback = section;
        userId = obj;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        // A null section skips the reset.
        if(callback != null)
            callback.reset();
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        FlipboardManager flipboardmanager = owner.manager.manager;
        // `userId` must be a `String` or null; a null value shows nothing and leaves the flag
        // unchanged.
        String s = (String)userId;
        if(s != null && !flipboardmanager.sessionExpired) {
            SocialAccount socialaccount = flipboardmanager.getServiceConfig(s);
            flipboardmanager.sessionExpired = true;
            FlipboardActivity flipboardactivity = flipboardmanager.currentActivity;
            // The activity's paused flag is set once its fragments have resumed, so a dialog can show.
            if(flipboardactivity != null && flipboardactivity.paused) {
                OptionsDialogFragment optionsdialogfragment = new OptionsDialogFragment();
                // Both the title and the message are filled with the display name of the service
                // config looked up for `userId`.
                optionsdialogfragment.title = StringUtil.format(flipboardmanager.appContext.getString(R.string.session_expired_title_format), socialaccount.getDisplayName());
                optionsdialogfragment.message = StringUtil.format(flipboardmanager.appContext.getString(R.string.session_expired_message_format), socialaccount.getDisplayName());
                optionsdialogfragment.setNegativeTextRes(R.string.cancel_button);
                optionsdialogfragment.setPositiveTextRes(R.string.ok_button);
                // The dialog is shown under the tag "relogin"; its listener receives the manager,
                // the service name and the activity.
                optionsdialogfragment.listener = new ReloginDialogListener(flipboardmanager, s, flipboardactivity);
                optionsdialogfragment.show(flipboardactivity.fragmentManager, "relogin");
            }
        }
    }

    final ReloginSwitchListener owner;
    final Section callback;
    final Object userId;
}
