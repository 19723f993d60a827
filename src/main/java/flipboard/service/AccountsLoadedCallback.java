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
        service.applyMagazines(service.magazines, false);
        // Only the callback that brings pendingLoads to zero dispatches. onError decrements
        // without dispatching, so a failing last load sends no event.
        if (service.pendingLoads.decrementAndGet() == 0) {
            service.dispatch(ServiceEvent.MAGAZINES_CHANGED, service.magazines);
        }
    }

    @Override
    public final void onError(String message) {
        service.pendingLoads.decrementAndGet();
        FlipLog flipLog = User.logger;
        Object[] logArgs = {message};
    }
}
