/*
 * When run, calls loadMagazinesFromDatabase and then fires the magazines-changed event with the
 * user's magazine list, in that order.
 */
package flipboard.service;

final class NotifyMagazinesChangedRunnable implements Runnable {
    final User service;

    NotifyMagazinesChangedRunnable(User service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.loadMagazinesFromDatabase();
        service.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, service.magazines);
    }
}
