package flipboard.service;

final class UserRefreshRunnable implements Runnable {
    UserRefreshRunnable(User user) {
        this.user = user;
    }

    @Override
    public final void run() {
        // A pending state to send takes precedence. Otherwise sections are synced only for a user
        // other than the manager's current one.
        if(user.pendingState != null)
            user.sendUserState(user.pendingState, user.lastSyncTime, false);
        else
        if(!user.uid.equals(user.manager.currentUser.uid))
            user.manager.syncUserSections(user);
    }

    final User user;
}
