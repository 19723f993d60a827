/*
 * Watches an image DownloadTask for the avatar. Pending, Scheduled and Loading are ignored. Ready
 * points the intent at the downloaded file and posts AvatarUploadTask, which passes the intent,
 * request code and max width to handleImageResult. Any other state cancels the download and posts
 * the failure task.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

import flipboard.io.DownloadState;
import flipboard.io.DownloadTask;
import flipboard.io.ImageLoadHandle;
import flipboard.io.ResourceInfo;
import flipboard.service.FlipboardManager;

final class AvatarUploadListener extends ImageLoadHandle {

	final ChooseAvatarActivity activity;
	final Intent intent;
	final int requestCode;
	final int maxWidth;

	AvatarUploadListener(ChooseAvatarActivity a, Intent i, int requestCode, int maxWidth) {
		super(100);
		activity = a;
		intent = i;
		this.requestCode = requestCode;
		this.maxWidth = maxWidth;
	}

	@Override
	public final void onChanged(Object source, Object newState, Object oldState) {
		DownloadTask s = (DownloadTask) source;
		DownloadState state = (DownloadState) newState;
		// The third argument is cast to ResourceInfo and supplies the downloaded file.
		ResourceInfo ri = (ResourceInfo) oldState;

		switch (state) {
		case Pending:
		case Scheduled:
		case Loading:
			break;
		case Ready:
			// The observer is removed first, so later state changes cannot deliver a second
			// result.
			s.removeObserver(this);

			intent.setData(Uri.fromFile(ri.getFile()));

			FlipboardManager fm = FlipboardManager.instance;
			fm.postToMainThread(new AvatarUploadTask(this, s));

			break;
		default:
			// Every unlisted state counts as failure: the observer is removed and the download
			// cancelled before the failure message is posted.
			s.removeObserver(this);
			s.cancel();
			activity.manager.postToMainThread(new AvatarUploadFailureTask(this));
			break;
		}
	}

}
