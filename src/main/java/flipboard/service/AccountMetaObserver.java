/*
 * When the debouncer fires, this observer wraps itself in a delayed runnable and posts it to the
 * shared manager under the account meta-changed key.
 */
package flipboard.service;

final class AccountMetaObserver extends flipboard.util.Debouncer {
	final ServiceAccount account;

	AccountMetaObserver(ServiceAccount account) {
		this.account = account;
	}

	@Override
	public final void run() {
		FlipboardManager.instance.postWithDelay("Account:metaChanged", new DelayedStartRunnable(this));
	}
}
