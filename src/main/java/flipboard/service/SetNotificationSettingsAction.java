package flipboard.service;

import flipboard.json.JsonObject;

/**
 * Stores the push notification choices in the user state, which is then synced.
 */
final class SetNotificationSettingsAction implements ConditionCheck {
    final User service;
    final JsonObject settings;

    SetNotificationSettingsAction(User service, JsonObject settings) {
        this.service = service;
        this.settings = settings;
    }

    @Override
    public final boolean check() {
        // Returns false without a user state, so nothing is synced.
        if (service.userState == null) {
            return false;
        }
        service.userState.data.settings.pushNotificationSettings = settings;
        service.userState.dirty = true;
        return true;
    }
}
