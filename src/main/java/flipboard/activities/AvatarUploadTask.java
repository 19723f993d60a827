package flipboard.activities;

import flipboard.io.DownloadTask;

final class AvatarUploadTask implements Runnable {

	final AvatarUploadListener parent;
	final DownloadTask request;

	AvatarUploadTask(AvatarUploadListener a, DownloadTask j) {
		parent = a;
		request = j;
	}

	@Override
	public final void run() {
		parent.activity.handleImageResult(parent.requestCode, parent.maxWidth, parent.intent);
		// The request is cancelled only after handleImageResult has used the file named in the intent.
		request.cancel();
	}

}
