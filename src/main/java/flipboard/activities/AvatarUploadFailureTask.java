/*
 * Runs on the main thread after the image download fails: hides progress, then shows the bad-image
 * message with the failure icon.
 */
package flipboard.activities;

import flipboard.app.R;

final class AvatarUploadFailureTask implements Runnable {

	final AvatarUploadListener parent;

	AvatarUploadFailureTask(AvatarUploadListener a) {
		parent = a;
	}

	@Override
	public final void run() {
		parent.activity.hideProgress();
		parent.activity.getMessageView().showWithIcon(R.drawable.progress_fail,
											  parent.activity.getString(R.string.upload_bad_image));
	}

}
