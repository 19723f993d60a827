package flipboard.service;

import java.util.List;

/**
 * Stores the services the user shared to in the user state, which is then synced.
 */
final class SetShareServicesAction implements ConditionCheck {
    final User service;
    final List<String> serviceIds;

    SetShareServicesAction(User service, List<String> serviceIds) {
        this.service = service;
        this.serviceIds = serviceIds;
    }

    @Override
    public final boolean check() {
        // Returns false without a user state, so nothing is synced.
        if (service.userState == null) {
            return false;
        }
        service.userState.data.settings.selectedShareServices = serviceIds;
        service.userState.dirty = true;
        return true;
    }
}
