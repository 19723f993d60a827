/*
 * Click handler that opens the stored URL, with a tracking parameter added, through a view intent
 * started from the prompt view's context.
 */
package flipboard.gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import flipboard.util.FlipLog;

final class OpenUrlWithTrackingClickListener implements View.OnClickListener {
    final String url;
    final ServicePromptView servicePromptView;

    OpenUrlWithTrackingClickListener(ServicePromptView servicePromptView, String str) {
        this.servicePromptView = servicePromptView;
        this.url = str;
    }

    @Override
    public final void onClick(View v) {
        Uri uri = null;
        try {
            uri = Uri.parse(this.url + "&from=usageSocialLoginOriginFSS");
        } catch (Throwable th) {
            FlipLog.MAIN.warn(th);
        }
        if (uri == null) {
            Uri.parse(this.url);
        }
        this.servicePromptView.getContext().startActivity(new Intent("android.intent.action.VIEW", uri));
    }
}
