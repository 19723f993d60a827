/*
 * Listener for the avatar chooser dialog: cancelling does nothing, and dismissal reloads the
 * account avatar view from avatarUrls[0], but only while the dialog is still attached to an
 * activity.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.dialog.AlertDialogListener;

final class AvatarDialogCallbacks extends AlertDialogListener {

	final ChooseAvatarActivity activity;

	AvatarDialogCallbacks(ChooseAvatarActivity a) {
		activity = a;
	}

	@Override
	public void onDialogCancelled(android.support.v4.app.DialogFragment fragment) {
	}

	@Override
	public void onDialogDismissed(android.support.v4.app.DialogFragment fragment) {
		Activity view = fragment.getActivity();
		if (view != null) {
			final FLImageView target = (FLImageView) view.findViewById(R.id.account_avatar);
			target.setImage(activity.avatarUrls[0]);
		}
	}
}
