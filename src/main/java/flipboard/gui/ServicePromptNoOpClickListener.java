/*
 * Click handler with an empty onClick; attaching it makes a view respond to clicks without taking
 * any action.
 */
package flipboard.gui;

import android.view.View;

final class ServicePromptNoOpClickListener implements View.OnClickListener {
    final ServicePromptView servicePromptView;

    ServicePromptNoOpClickListener(ServicePromptView servicePromptView) {
        this.servicePromptView = servicePromptView;
    }

    @Override
    public final void onClick(View v) {
    }
}
