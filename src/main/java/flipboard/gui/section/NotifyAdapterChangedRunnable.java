package flipboard.gui.section;

final class NotifyAdapterChangedRunnable implements Runnable {
	final RemoveContributorCallback callback;

	NotifyAdapterChangedRunnable(RemoveContributorCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Runs on the main thread after the row has been removed from items.
		callback.dialogCallback.clickListener.adapter.fragment.adapter.notifyDataSetChanged();
	}
}
