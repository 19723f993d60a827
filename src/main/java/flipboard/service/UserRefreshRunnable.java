package flipboard.service;

final class UserRefreshRunnable implements Runnable {
    UserRefreshRunnable(User user1) {
        user = user1;
    }

    @Override
    public final void run() {
        // A pending request takes precedence. Otherwise sections are synced only for a user other
        // than the manager's current one.
        if(user.pendingRequest != null)
            User.refreshSections(user, user.pendingRequest, user.syncNeeded, false);
        else
        if(!user.uid.equals(user.manager.currentUser.uid))
            user.manager.syncUserSections(user);
    }

    final User user;
}
