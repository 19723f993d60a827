/*
 * Ends the content guide loading state on the main thread: only when the busy view is showing does
 * it hide it and cancel any pending loading timeout, and with showFailure set it also swaps the
 * list for the failure message.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;

final class LoadingFailureTask implements Runnable {
	final SwitchContentGuideActivity activity;
	final boolean showFailure;

	LoadingFailureTask(SwitchContentGuideActivity activity, boolean showFailure) {
		this.activity = activity;
		this.showFailure = showFailure;
	}

	@Override
	public final void run() {
		// Once a first run has hidden the busy view, later runs do nothing, so a timeout and a
		// real result cannot both change the screen.
		if (this.activity.busyView != null && this.activity.busyView.getVisibility() == View.VISIBLE) {
			this.activity.busyView.setVisibility(View.GONE);
			if (this.activity.loadingTimeout != null) {
				this.activity.loadingTimeout.cancel();
				SwitchContentGuideActivity.clearLoadingTimeout(this.activity);
			}

			if (this.showFailure) {
				View listView = this.activity.findViewById(R.id.settings_listview);
				if (listView != null) {
					listView.setVisibility(View.GONE);
				}

				ViewGroup failLayout = (ViewGroup)this.activity.findViewById(R.id.loading_fail_text_layout);
				if (failLayout != null) {
					failLayout.setVisibility(View.VISIBLE);
				}
			}

		}
	}
}
