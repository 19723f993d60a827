/*
 * Ends one widget update: under the service's lock it decrements activeUpdates and stops the
 * service when no updates remain.
 */
package flipboard.widget;

final class ServiceStopper implements Runnable {
    final FlipboardWidget.UpdateService service;

    ServiceStopper(FlipboardWidget.UpdateService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        synchronized (this.service) {
            this.service.activeUpdates--;
            if (this.service.activeUpdates == 0) {
                this.service.stopSelf();
            }
        }
    }
}
