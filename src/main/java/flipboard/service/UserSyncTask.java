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
			synchronized (user.lock) {
				if (this == user.timerTask) {
					// The task only acts while it is still user.timerTask, checked under
					// user.lock, so a task replaced by a later schedule does nothing.
					User.access$3600(user);
					// The state and delay are read before access$3800 runs and pendingDelay is
					// cleared, so access$2600 gets the values from when the task fired.
					UserState stateToSync = user.userState;
					long delayWhenScheduled = user.pendingDelay;
					User.access$3800(user);
					user.pendingDelay = 0;
					User.access$2600(user, stateToSync, delayWhenScheduled, true);
				}
			}
		}
	}
}
