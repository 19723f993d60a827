package flipboard.gui.section;

final class NotifyAdapterChangedRunnable implements Runnable {
	final RemoveContributorCallback callback;

	NotifyAdapterChangedRunnable(RemoveContributorCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Runs on the main thread: the row leaves items and the list is told in the same step.
		callback.dialogCallback.clickListener.adapter.fragment.adapter.items.remove(callback.dialogCallback.row);
		callback.dialogCallback.clickListener.adapter.fragment.adapter.notifyDataSetChanged();
	}
}
