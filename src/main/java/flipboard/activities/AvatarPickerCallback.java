/*
 * Handles the avatar upload response: success stores the "result" string, or null if it is absent,
 * in avatarUrls[0] and posts the success task; errors post the error task. Both tasks run on the
 * main thread.
 */
package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.service.Callback;

final class AvatarPickerCallback implements Callback {

	final ChooseAvatarActivity activity;

	AvatarPickerCallback(ChooseAvatarActivity a) {
		activity = a;
	}

	@Override
	public void onResult(JsonObject result) {
		activity.avatarUrls[0] = result.getString("result", null);
		activity.manager.postToMainThread(new AvatarUploadSuccessTask(this));
	}

	@Override
	public void onError(String e) {
		activity.manager.postToMainThread(new AvatarUploadErrorTask(this));
	}
}
