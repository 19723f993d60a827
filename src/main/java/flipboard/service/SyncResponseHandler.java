/*
 * Handles a state sync response. On success it sends the local state again when the server has no
 * data but local state exists, or when the server version is older than the local revision;
 * otherwise it applies the server state. It then reports `SYNC_SUCCEEDED`. A failed response is
 * passed to `onError`, which reports `SYNC_FAILED`.
 */
package flipboard.service;

import flipboard.model.UserState;

final class SyncResponseHandler implements ResultCallback {
    SyncResponseHandler(User user) {
        this.user = user;
    }

    @Override
    public final void onResult(Object obj) {
        UserState userstate = (UserState)obj;
        if(userstate.success) {
            if(userstate.data == null) {
                if(user.userState != null)
                    user.syncUserState(null);
            } else
            if(userstate.getVersion() < user.currentRevision())
                user.syncUserState(null);
            else
                user.applyUserState(userstate);
            user.setSyncState(ServiceEvent.SYNC_SUCCEEDED);
        } else {
            onError(String.valueOf(userstate.errorCode));
        }
    }

    @Override
    public final void onError(String s) {
        user.setSyncState(ServiceEvent.SYNC_FAILED);
    }

    final User user;
}
