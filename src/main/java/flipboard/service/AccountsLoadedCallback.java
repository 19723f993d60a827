package flipboard.service;

import flipboard.util.FlipLog;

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
        // Only the callback that brings pendingLoads to zero dispatches. onError decrements
        // without dispatching, so a failing last load sends no event.
        if (service.magazinesLoadState.decrementAndGet() == 0) {
            service.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, service.magazines);
        }
    }

    @Override
    public final void onError(String message) {
        service.magazinesLoadState.decrementAndGet();
        FlipLog flipLog = User.log;
        Object[] logArgs = {message};
    }
}
