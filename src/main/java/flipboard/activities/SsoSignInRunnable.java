/*
 * Main-thread step that completes a connect-mode sign-in once the section lookup has finished.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class SsoSignInRunnable implements Runnable {
    final SsoSignInListener owner;
    final Section account;
    final FlipboardManager service;

    SsoSignInRunnable(SsoSignInListener ssoSignInListener, Section section, FlipboardManager flipboardManager) {
        this.owner = ssoSignInListener;
        this.account = section;
        this.service = flipboardManager;
    }

    /**
     * Nothing happens unless the activity is attached and resumed. A found section is stored as
     * selectedAccount, and the limited-access alert is offered. If that call returns false, the
     * flow finishes at once; otherwise SsoDialogCallback finishes it when the alert is dismissed.
     * With no section, the activity finishes only when finishOnComplete is set.
     */
    public final void run() {
        FlipboardActivity activity = (FlipboardActivity) this.owner.fragment.getActivity();
        if (activity != null && activity.resumed) {
            if (this.account != null) {
                this.owner.fragment.selectedAccount = this.account;
                if (!this.service.tryShowLimitedAccessAlert(activity, "facebook", false, new SsoDialogCallback(this, activity))) {
                    SsoSignInListener.openSectionAndFinish(this.owner, activity);
                }
            } else if (this.owner.fragment.finishOnComplete) {
                activity.finish();
            }
        }
    }
}
