/*
 * Adds a user id to the muted user ids in the user's settings and marks the state dirty.
 */
package flipboard.service;

import flipboard.model.UserState;

public final class MuteUserAction implements ConditionCheck {
    final User service;
    final String userId;

    public MuteUserAction(User service, String userId) {
        this.service = service;
        this.userId = userId;
    }

    @Override
    public final boolean check() {
        boolean changed = true;

        if (service.userState != null) {
            UserState state = service.userState;
            // With a null collection, or when add returns false, the state is not marked dirty and
            // check returns false. It also returns false when there is no user state.
            if (state.data.settings.mutedUserIds != null && state.data.settings.mutedUserIds.add(userId)) {
                state.dirty = true;
            } else {
                changed = false;
            }
        } else {
            changed = false;
        }

        return changed;
    }
}
