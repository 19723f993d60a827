package flipboard.activities;

import flipboard.model.SocialAccount;
import flipboard.service.ServiceAccount;
import flipboard.util.BooleanResultListener;

/**
 * On success, selects the user's matching account, takes its settings selections as extras and
 * closes the activity.
 */
final class AccountChooseCallback implements BooleanResultListener {

    final ChooseAccountActivity activity;

    AccountChooseCallback(ChooseAccountActivity paramChooseAccountActivity) {
        this.activity = paramChooseAccountActivity;
    }

    @Override
    public final void onResult(boolean paramBoolean, SocialAccount paramSocialAccount) {
        if (paramBoolean) {
            ServiceAccount localServiceAccount = this.activity.manager.currentUser.getAccount(paramSocialAccount.name);
            // Nothing happens on failure or when no account has that name.
            if (localServiceAccount != null) {
                this.activity.selectAccount(localServiceAccount);
                this.activity.extras = this.activity.account.settings.payload;
                this.activity.finish();
            }
        }
    }
}
