/*
 * Help button of the login failure dialog. It opens, from the login activity, the URL the manager
 * builds from the stored string, which LoginFailureRunnable fills with the config's device id.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.util.AndroidUtil;

final class HelpLinkClickListener implements DialogInterface.OnClickListener {
    final LoginFailureRunnable runnable;
    final String url;

    HelpLinkClickListener(LoginFailureRunnable loginFailureRunnable, String str) {
        this.runnable = loginFailureRunnable;
        this.url = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AndroidUtil.openUrl(this.runnable.callback.parent.activity, this.runnable.manager.buildRequestUrl(this.url));
    }
}
