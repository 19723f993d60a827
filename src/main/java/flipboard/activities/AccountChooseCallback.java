/*
 * Receives the outcome of picking a social account. On success it selects the current user's
 * matching service account, copies that account's settings payload into the activity's extras and
 * closes the activity.
 */
package flipboard.activities;

import flipboard.model.SocialAccount;
import flipboard.service.ServiceAccount;
import flipboard.util.BooleanResultListener;

final class AccountChooseCallback implements BooleanResultListener {

    final ChooseAccountActivity activity;

    AccountChooseCallback(ChooseAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean success, SocialAccount socialAccount) {
        if (success) {
            ServiceAccount serviceAccount = this.activity.manager.currentUser.getAccount(socialAccount.name);
            // A failed lookup, like a failed result, leaves the activity open and unchanged.
            if (serviceAccount != null) {
                this.activity.selectAccount(serviceAccount);
                this.activity.extras = this.activity.account.settings.payload;
                this.activity.finish();
            }
        }
    }
}
