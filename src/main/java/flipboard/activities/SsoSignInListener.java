/*
 * Observer that receives the section found for a facebook sign-in in the connect modes and moves
 * it to the main thread as an SsoSignInRunnable. Its static helper ends the flow, from the
 * runnable directly or after the alert dialog closes.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;

import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.Observer;

final class SsoSignInListener implements Observer {
    final FacebookLoginFragment fragment;

    SsoSignInListener(FacebookLoginFragment facebookLoginFragment) {
        this.fragment = facebookLoginFragment;
    }

    // Opens the signed-in service section if requested, then finishes or dismisses the loading state
    static void openSectionAndFinish(SsoSignInListener listener, FlipboardActivity activity) {
        if (listener.fragment.startSectionAfter) {
            Bundle args = new Bundle();
            args.putString("source", "serviceSignIn");
            args.putString("serviceIdentifier", "facebook");
            // selectedAccount must be set before this point, which SsoSignInRunnable does. The
            // intent carries the sign-in source and service and asks the section to update if
            // needed.
            Intent intent = listener.fragment.selectedAccount.createIntent(activity, args);
            intent.putExtra("update_section_if_needed", true);
            activity.startActivity(intent);
        }
        // Without finishOnComplete, which relogin mode always clears, the activity stays open and
        // the call with the "loading" tag is made instead.
        if (listener.fragment.finishOnComplete) {
            activity.finish();
        } else {
            ActivityDialogs.showAlertDialog(activity, "loading");
        }
    }

    @Override
    public final void onChanged(Object obj, Object message, Object arg) {
        // The source is cast to FlipboardManager and the message to Section, and a null section is
        // passed to the runnable unchanged.
        FlipboardManager flipboardManager = (FlipboardManager) obj;
        Section section = (Section) message;
        flipboardManager.postToMainThread(new SsoSignInRunnable(this, section, flipboardManager));
    }
}
