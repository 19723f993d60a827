/*
 * Attaches an observer's account to the current user and marks the account's settings as not
 * stale. When no user is signed in yet, it calls the observer's schedule method instead.
 */
package flipboard.service;

final class DelayedStartRunnable implements Runnable {

	final AccountMetaObserver task;

	DelayedStartRunnable(AccountMetaObserver task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		FlipboardManager manager = FlipboardManager.instance;
		User currentUser = manager.currentUser;
		if (currentUser != null) {
			currentUser.addAccount(task.account);
			// The stale flag is cleared only after the account has been added to the user.
			task.account.settings.stale = false;
		}
		else {
			task.schedule();
		}
	}
}
