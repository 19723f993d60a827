/*
 * Click handler that opens the stored URL with a generic view intent started from the prompt
 * view's context. The system then picks the app that handles the URL.
 */
package flipboard.gui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlClickListener implements View.OnClickListener {
    final String url;
    final ServicePromptView servicePromptView;

    OpenUrlClickListener(ServicePromptView servicePromptView, String str) {
        this.servicePromptView = servicePromptView;
        this.url = str;
    }

    @Override
    public final void onClick(View v) {
        this.servicePromptView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
