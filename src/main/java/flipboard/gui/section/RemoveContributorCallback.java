package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.json.JsonObject;
import flipboard.service.Callback;
import flipboard.service.FlipboardManager;

final class RemoveContributorCallback implements Callback {
	final RemoveContributorDialogCallback dialogCallback;

	RemoveContributorCallback(RemoveContributorDialogCallback parent) {
		dialogCallback = parent;
	}

	@Override
	public final void onResult(JsonObject result) {
		MagazineContributorsFragment fragment = dialogCallback.clickListener.adapter.fragment;
		// Removed from the section's filters here and from the adapter's copy of them in the
		// posted task below, so the two stay in step.
		fragment.state.filters.remove(dialogCallback.row);
		if(dialogCallback.clickListener.adapter.fragment.changeListener!=null) {
			dialogCallback.clickListener.adapter.fragment.changeListener.onChanged();
		}
		// The adapter's copy changes, and is notified, on the main thread because this callback
		// may run on another thread.
		FlipboardManager.instance.postToMainThread(new NotifyAdapterChangedRunnable(this));
	}

	@Override
	public final void onError(String message) {
		FlipboardActivity activity = (FlipboardActivity) dialogCallback.clickListener.adapter.fragment.getActivity();
		// The failure toast shows only while the activity exists and is resumed.
		if(activity!=null && activity.resumed==true) {
			FlipboardToast.showFailure(activity, activity.getString(R.string.social_error_no_provided_reason));
		}
	}
}
