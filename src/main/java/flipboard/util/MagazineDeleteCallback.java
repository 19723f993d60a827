/*
 * On a successful delete request, drops the magazine with the held id from the current user: it
 * leaves the magazines list and its section is removed by remote id. Observers then hear that
 * magazines changed and the user's callback runs if set. Errors are ignored.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.model.Magazine;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceEvent;
import flipboard.service.User;

final class MagazineDeleteCallback implements Callback {
    final FlipboardManager manager;
    final String magazineId;

    MagazineDeleteCallback(FlipboardManager manager, String magazineId) {
        this.manager = manager;
        this.magazineId = magazineId;
    }

    @Override
    public final void onResult(JsonObject result) {

        User user = manager.currentUser;

        Magazine magazine = user.getMagazine(magazineId);
        // An unknown id skips the removal, but observers are still notified and the callback still
        // runs.
        if (magazine != null) {
            user.magazines.remove(magazine);
            user.removeSectionById(magazine.remoteId);
        }
        user.notifyObservers(ServiceEvent.MAGAZINES_CHANGED, null);
        if (user.callback != null) {
            user.callback.execute();
        }
    }

    @Override
    public final void onError(String errorMessage) {
    }
}
