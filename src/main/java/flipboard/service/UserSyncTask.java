package flipboard.service;

import flipboard.io.NetworkStatus;
import flipboard.model.UserState;

import java.util.TimerTask;

/** Runs the pending user sync if the network is up and this task is still the scheduled one. */
final class UserSyncTask extends TimerTask {
	final User user;

	UserSyncTask(User user) {
		this.user = user;
	}
	@Override public final void run() {
		if (NetworkStatus.instance.isConnected()) {
			synchronized (user.syncLock) {
				if (this == user.scheduledTask) {
					// The task only acts while it is still user.timerTask, checked under
					// user.syncLock, so a task replaced by a later schedule does nothing.
					user.scheduledTask = null;
					// The state and time are read before pendingState is cleared, so the send gets
					// the values from when the task fired.
					UserState stateToSync = user.pendingState;
					long delayWhenScheduled = user.lastSyncTime;
					user.pendingState = null;
					user.lastSyncTime = 0;
					user.sendUserState(stateToSync, delayWhenScheduled, true);
				}
			}
		}
	}
}
