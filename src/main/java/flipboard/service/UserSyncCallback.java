/*
 * Handles the response to sending a user state. On success the sent state becomes the current one,
 * is stamped with the server time, service flags are synced and success is reported. A failed
 * response that carries data has that server state applied and also reports success; one without
 * data reports `SYNC_FAILED`.
 */
package flipboard.service;

import flipboard.model.UserState;

final class UserSyncCallback implements ResultCallback {
    UserSyncCallback(User user, UserState userstate, long l, boolean flag) {
        this.user = user;
        result = userstate;
        lastModified = l;
        forceRefresh = flag;
    }

    @Override
    public final void onResult(Object obj) {
        UserState userstate = (UserState)obj;
        if(userstate.success) {
            user.userState = result;
            // Requires the sent state to have non-null `data`, since its timestamp is set here.
            user.userState.data.timestamp = userstate.time;
            user.manager.syncServiceFlags(user);
            user.setSyncState(ServiceEvent.SYNC_SUCCEEDED);
            // Sets each section's position to its list index, so for example the third section
            // gets position 2.
            for(int i = user.sections.size() - 1; i >= 0; i--) {
                Section section = user.sections.get(i);
                if(section.position != i)
                    section.position = i;
            }

        } else {
            if(userstate.data != null) {
                user.applyUserState(userstate);
                user.setSyncState(ServiceEvent.SYNC_SUCCEEDED);
            } else {
                onError(String.valueOf(userstate.errorCode));
            }
        }
    }

    @Override
    public final void onError(String s) {
        user.setSyncState(ServiceEvent.SYNC_FAILED);
    }

    final User user;
    final UserState result;
    final long lastModified;
    final boolean forceRefresh;
}
