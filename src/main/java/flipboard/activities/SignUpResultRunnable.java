/*
 * Acts on the outcome of an account creation, reaching all screen state through
 * callback.clickListener.activity. On success it closes the dialog tagged "progress", hands a
 * result back for briefing or invite launches, logs the sign-in exit and finishes the screen. On
 * failure it closes the same dialog and shows an error in the screen's message view, leaving the
 * screen open for another try.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import flipboard.app.R;
import flipboard.service.AccountResult;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.util.FlipLog;

import java.io.IOException;

final class SignUpResultRunnable implements Runnable {
    final CreateAccountCallback callback;
    final AccountResult result;
    final FlipboardManager manager;
    final Object message;

    SignUpResultRunnable(CreateAccountCallback callback, AccountResult result, FlipboardManager flipboardManager, Object message) {
        this.callback = callback;
        this.result = result;
        this.manager = flipboardManager;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.result) {
            case SUCCEEDED:
                // findFragmentByTag gives null when no dialog with that tag is attached, so the
                // dismiss is guarded.
                android.support.v4.app.DialogFragment dialogFragment = (android.support.v4.app.DialogFragment) this.callback.clickListener.activity.fragmentManager.findFragmentByTag("progress");
                if (dialogFragment != null) {
                    dialogFragment.dismiss();
                }
                // Briefing launch: marks the first launch done, adds the first-launch sections to
                // the current user at index 0, and returns the flipboard account's name and avatar
                // URL as extras.
                if (this.callback.clickListener.activity.initSource == CreateAccountMode.BRIEFING) {
                    this.manager.setFirstLaunchFlag();
                    User user = FlipboardManager.instance.currentUser;
                    try {
                        user.addSectionsFromInfo(FlipboardManager.instance.loadFirstLaunchSections(), 0, "createBriefingAccount");
                    } catch (IOException e) {
                        FlipLog.MAIN.error(e);
                    }
                    ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("flipboard");
                    String name = null;
                    String avatarUrl = null;
                    // Without account info both extras are put as null.
                    if (account.info != null) {
                        name = account.info.name;
                        avatarUrl = account.info.getPictureUrl();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("name", name);
                    intent.putExtra("avatar", avatarUrl);
                    this.callback.clickListener.activity.setResult(Activity.RESULT_OK, intent);
                } else if (this.callback.clickListener.activity.initSource == CreateAccountMode.INVITE) {
                    // An invite launch hands back its invite token; any other launch mode sets no
                    // result here.
                    this.callback.clickListener.activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_invite", this.callback.clickListener.activity.inviteToken));
                }
                LoginActivity.logSignInExit(1, "signup", LoginService.flipboard, this.callback.clickListener.activity.launchSource);
                this.callback.clickListener.activity.skipAuthState = true;
                this.callback.clickListener.activity.finish();
                return;
            case FAILED_WITH_MESSAGE:
            case FAILED:
                String errorMessage = (String) this.message;
                android.support.v4.app.DialogFragment progressDialog = (android.support.v4.app.DialogFragment) this.callback.clickListener.activity.fragmentManager.findFragmentByTag("progress");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Only FAILED_WITH_MESSAGE with a non-null message shows that message; FAILED, or
                // a null message, shows the generic create-account failure title.
                if (errorMessage == null || this.result != AccountResult.FAILED_WITH_MESSAGE) {
                    this.callback.clickListener.activity.getMessageView().showWithIcon(R.drawable.progress_fail, this.callback.clickListener.activity.getResources().getString(R.string.createaccount_failed_title));
                    return;
                } else {
                    this.callback.clickListener.activity.getMessageView().showWithIcon(R.drawable.progress_fail, errorMessage);
                    return;
                }
            // Any other result leaves the screen and the dialog as they are.
            default:
                return;
        }
    }
}
