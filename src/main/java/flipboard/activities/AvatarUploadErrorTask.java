/*
 * Runs on the main thread after a failed avatar request and only hides progress; avatarUrls is
 * left unchanged.
 */
package flipboard.activities;

final class AvatarUploadErrorTask implements Runnable {

	final AvatarPickerCallback parent;

	AvatarUploadErrorTask(AvatarPickerCallback a) {
		parent = a;
	}

	@Override
	public final void run() {
		parent.activity.hideProgress();
	}

}
