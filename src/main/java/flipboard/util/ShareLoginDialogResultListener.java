/*
 * On RESULT_OK from the login started by ShareLoginDialogAction, shows the share options for that
 * action's activity, section and item; any other result code does nothing, and the request code is
 * not checked.
 */
package flipboard.util;

import android.app.Activity;

import flipboard.activities.IndexChangeListener;

final class ShareLoginDialogResultListener implements IndexChangeListener {
        final ShareLoginDialogAction action;

        ShareLoginDialogResultListener(ShareLoginDialogAction action) {
            this.action = action;
        }

        @Override
        public final void onIndexChanged(int requestCode, int resultCode) {
            if (resultCode == Activity.RESULT_OK) {
                SocialHelper.showShareOptions(action.activity, action.section, action.item);
            }
        }
    }
