package flipboard.service;

/**
 * Sets the value field in the user's settings and marks the state dirty. With a null user state,
 * it changes nothing and returns false.
 */
public final class SetStringAction implements ConditionCheck {
    final User service;
    final String value;

    public SetStringAction(User service, String value) {
        this.service = service;
        this.value = value;
    }

    @Override
    public final boolean check() {
        if (service.userState == null) {
            return false;
        }
        service.userState.data.settings.value = this.value;
        service.userState.dirty = true;
        return true;
    }
}
