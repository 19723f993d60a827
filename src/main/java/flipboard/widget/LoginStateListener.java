/*
 * Watches network status and, once connected, repeats a widget update that WidgetUpdater marked
 * with retryWhenOnline after falling back while offline.
 */
package flipboard.widget;

import flipboard.io.NetworkUtil;
import flipboard.util.Observer;

final class LoginStateListener implements Observer {
    final FlipboardWidgetManager manager;

    LoginStateListener(FlipboardWidgetManager mgr) {
        this.manager = mgr;
    }

    @Override
    public final void onChanged(Object obj, Object type, Object arg) {
        if (((NetworkUtil) obj).isConnected() && this.manager.retryWhenOnline) {
            // The flag is cleared first, so later connectivity callbacks do not start the update
            // again.
            this.manager.retryWhenOnline = false;
            this.manager.updateWidgets(true);
        }
    }
}
