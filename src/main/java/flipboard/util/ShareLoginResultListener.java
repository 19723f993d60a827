/*
 * After the login started by ShareLoginDialogListener, RESULT_OK goes on to the Facebook
 * implicit-share check with that listener's account, item, liked flag, activity and section. Any
 * other result sets the item's liked state to the opposite of liked, which is false, as liked is
 * always true.
 */
package flipboard.util;

import android.app.Activity;

import flipboard.activities.IndexChangeListener;

/** Listener for the result from login when sharing so we can resume the share. */
final class ShareLoginResultListener implements IndexChangeListener {
    final ShareLoginDialogListener dialogListener;

    ShareLoginResultListener(ShareLoginDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public final void onIndexChanged(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            SocialHelper.checkFacebookImplicitShare(dialogListener.account, dialogListener.item, dialogListener.liked, dialogListener.activity,
                    dialogListener.section);
        } else {
            dialogListener.item.setLiked(!dialogListener.liked);
        }
    }
}
