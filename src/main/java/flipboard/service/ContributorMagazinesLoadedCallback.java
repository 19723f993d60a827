package flipboard.service;

import flipboard.model.Magazine;

import java.util.List;

/**
 * The user's own magazines arrived: they are stored and saved; the second of the two loads to
 * finish tells the observers.
 */
final class ContributorMagazinesLoadedCallback implements ResultCallback<List<Magazine>> {
    final User user;

    ContributorMagazinesLoadedCallback(User user) {
        this.user = user;
    }

    @Override
    public final void onResult(List<Magazine> result) {
        user.magazines = result;
        user.saveMagazines(result, false);
        if (user.magazinesLoadState.decrementAndGet() == 0) {
            user.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, user.magazines);
        }
    }

    @Override
    public final void onError(String message) {
        if (user.magazinesLoadState.decrementAndGet() == 0) {
            user.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, user.magazines);
        }
        User.log.warn("loading magazines failed: %s", message);
    }
}
