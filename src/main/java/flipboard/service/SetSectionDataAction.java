/*
 * Replaces the client settings JSON in the user's settings and marks the state dirty. When the
 * user state is null, it changes nothing and returns false.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class SetSectionDataAction implements ConditionCheck {
    final User service;
    final JsonObject data;

    SetSectionDataAction(User service, JsonObject data) {
        this.service = service;
        this.data = data;
    }

    @Override
    public final boolean check() {
        if (service.userState == null) {
            return false;
        }
        service.userState.data.settings.clientSettings = data;
        service.userState.dirty = true;
        return true;
    }
}
