/*
 * Result callback for loading the contributor magazines. It stores the list on the user and saves
 * it with the contributor flag set. Both success and error decrement the shared load counter, and
 * whichever call brings it to zero fires the magazines-changed event.
 */
package flipboard.service;

import java.util.List;

final class MagazinesLoadedCallback implements ResultCallback {
    final User service;

    MagazinesLoadedCallback(User service) {
        this.service = service;
    }

    @Override
    public final void onResult(Object result) {
        List magazines = (List) result;
        service.contributorMagazines = magazines;
        service.saveMagazines(service.contributorMagazines, true);
        if (service.magazinesLoadState.decrementAndGet() == 0) {
            // The event carries the user's regular magazine list, not the contributor list just
            // stored.
            service.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, service.magazines);
        }
    }

    @Override
    public final void onError(String message) {
        if (service.magazinesLoadState.decrementAndGet() == 0) {
            service.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, service.magazines);
        }
    }
}
