/*
 * Rebinds the social card's comment list to its section, account and primary item, run two seconds
 * after a reply succeeds so the list is loaded again.
 */
package flipboard.activities;

final class RefreshCommentsRunnable implements Runnable {
    final ReplyCallback callback;

	@Override
	public final void run() {
		callback.sendRunnable.fragment.commentaryList.bind(callback.sendRunnable.fragment.section,
			callback.sendRunnable.fragment.account,
			callback.sendRunnable.fragment.primaryItem
			);
	}

	RefreshCommentsRunnable(ReplyCallback replycallback) {
		callback = replycallback;
	}
}
