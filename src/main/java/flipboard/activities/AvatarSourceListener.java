/*
 * Acts on a tap in the avatar source dialog. Position 0 starts camera capture with request 8281
 * and position 1 starts an image picker with request 8282; the results come back to the hosting
 * activity. The last position resets the avatar to "" and the default drawable, and every other
 * position picks a social account's picture URL.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.AlertDialogListener;
import flipboard.model.SocialAccount;
import flipboard.service.ServiceAccount;

import java.util.List;

final class AvatarSourceListener extends AlertDialogListener {

	final ChooseAvatarActivity activity;
	final List labels;
	final List photos;
	final int offset;

	AvatarSourceListener(ChooseAvatarActivity a, List labels, List photos, int offset) {
		this.activity = a;
		this.labels = labels;
		this.photos = photos;
		this.offset = offset;
	}

	@Override
	public void onItemClick(android.support.v4.app.DialogFragment fragment, int position) {
		if (position == 0) {
			Intent photo = new Intent("android.media.action.IMAGE_CAPTURE");
			fragment.getActivity().startActivityForResult(photo, 8281);
		} else if (position == 1) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.setType("image/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			fragment.getActivity().startActivityForResult(intent, 8282);
		} else if (position == labels.size() - 1) {
			activity.avatarUrls[0] = "";
			FLImageView target = (FLImageView) activity.findViewById(R.id.account_avatar);
			target.setBitmap(R.drawable.avatar_default);
		} else {
			// Account rows sit after offset leading rows; e.g. offset 2 and position 3 reads
			// photos.get(1).
			SocialAccount account = (SocialAccount) photos.get(position - offset);
			ServiceAccount serviceAccount =
				activity.manager.currentUser.getAccount(account.name);
			// The URL comes from the user's account of the same name, not from the SocialAccount
			// in the list.
			activity.avatarUrls[0] = serviceAccount.info.getPictureUrl();
			FLImageView target = (FLImageView) activity.findViewById(R.id.account_avatar);
			target.setImage(activity.avatarUrls[0]);
		}
	}
}
