package flipboard.service;

import java.util.List;

final class AccountsLoadedCallback implements ResultCallback {
    final User service;

    AccountsLoadedCallback(User service) {
        this.service = service;
    }

    @Override
    public final void onResult(Object result) {
        List magazines = (List) result;
        service.magazines = magazines;
        service.saveMagazines(service.magazines, false);
        // Only the callback that brings pendingLoads to zero dispatches. onError does the same,
        // so a failing last load still sends an event.
        if (service.magazinesLoadState.decrementAndGet() == 0) {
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
