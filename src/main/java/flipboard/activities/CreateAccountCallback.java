/*
 * Receives the result of an account-creation request and moves its handling onto the main thread.
 * The source is cast to FlipboardManager and the result to AccountResult, and both go with the
 * message to a SignUpResultRunnable.
 */
package flipboard.activities;

import flipboard.service.AccountResult;
import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

final class CreateAccountCallback implements Observer {
    final CreateAccountClickListener clickListener;

    CreateAccountCallback(CreateAccountClickListener listener) {
        this.clickListener = listener;
    }

    @Override // flipboard.util.Observer
    public final void onChanged(Object source, Object result, Object message) {
        FlipboardManager flipboardManager = (FlipboardManager) source;
        AccountResult accountResult = (AccountResult) result;
        flipboardManager.postToMainThread(new SignUpResultRunnable(this, accountResult, flipboardManager, message));
    }
}
