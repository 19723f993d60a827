/*
 * Receives the result of the service login started by ServiceLoginDialogListener. On RESULT_OK it
 * checks whether the current user now holds an account with that service name and reports true or
 * false, with the account, to the dialog's result listener.
 */
package flipboard.util;

import android.app.Activity;

import flipboard.activities.IndexChangeListener;
import flipboard.service.ServiceAccount;

final class ServiceLoginResultListener implements IndexChangeListener {
        final ServiceLoginDialogListener listener;

        ServiceLoginResultListener(ServiceLoginDialogListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onIndexChanged(int requestCode, int resultCode) {
            // Any other result code reports nothing.
            if (resultCode == Activity.RESULT_OK) {
                final ServiceAccount signInResult = SocialHelper.flipboardInstance.currentUser.getAccount(listener.account.name);
                listener.resultListener.onResult(signInResult != null, listener.account);
            }
        }
    }
