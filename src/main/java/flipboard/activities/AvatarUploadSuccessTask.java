/*
 * Runs on the main thread after a successful avatar request: calls the activity's loadAvatar, then
 * hides progress.
 */
package flipboard.activities;

final class AvatarUploadSuccessTask implements Runnable {

	final AvatarPickerCallback parent;

	AvatarUploadSuccessTask(AvatarPickerCallback a) {
		parent = a;
	}

	@Override
	public final void run() {
		parent.activity.loadAvatar();
		parent.activity.hideProgress();
	}

}
