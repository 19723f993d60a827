/*
 * Completes a successful login on the main thread by setting the first-launch flag, setting result
 * code 57, logging the sign-in exit and choosing where to go next. If the launching intent names a
 * section, that section is found, or created and added as hidden, and then opened. Otherwise a
 * sign-up returns the account's name and profile URL as result extras, and any other source gets
 * the launch intent. The activity then finishes, the progress dialog is handed off, and any chosen
 * intent is started with FLAG_ACTIVITY_CLEAR_TOP.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;

import flipboard.app.FlipboardApplication;
import flipboard.io.UsageTracker;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.util.AndroidUtil;

final class LoginSuccessRunnable implements Runnable {
    final LoginResultCallback callback;
    final FlipboardManager manager;

    LoginSuccessRunnable(LoginResultCallback loginResultCallback, FlipboardManager flipboardManager) {
        this.callback = loginResultCallback;
        this.manager = flipboardManager;
    }

    @Override
    public final void run() {
        Intent intent = null;
        this.manager.setFirstLaunchFlag();
        this.callback.parent.activity.setResult(57);
        LoginActivity.logSignInExit(1, "signin", LoginService.flipboard, this.callback.parent.activity.launchSource);
        this.callback.parent.activity.signingIn = true;
        Intent activityIntent = this.callback.parent.activity.getIntent();
        // The section branch runs only when the intent exists and carries the section extra. A
        // null intent falls through to the sign-up or launch path.
        if (activityIntent == null || activityIntent.getStringExtra("extra_open_section_after_login_from_samsung") == null) {
            if (this.callback.parent.activity.initSource == LoginType.SIGN_UP) {
                // The sign-up path starts no activity: intent stays null, and the name and
                // profile, each null when the account has no info, are returned in the result.
                ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("flipboard");
                String str = account.info != null ? account.info.name : null;
                String profile = account.info != null ? account.info.profileURL : null;
                Intent resultIntent = new Intent();
                resultIntent.putExtra("name", str);
                resultIntent.putExtra("profile", profile);
                // Replaces the bare result set above with the same code plus the extras.
                this.callback.parent.activity.setResult(57, resultIntent);
            } else {
                intent = LaunchActivity.getLaunchIntent(this.callback.parent.context, "login");
                // With launchOnSecondPage set, the launch intent asks for page 1.
                if (FlipboardApplication.instance.launchOnSecondPage) {
                    intent.putExtra("page", 1);
                }
            }
        } else {
            String stringExtra = activityIntent.getStringExtra("extra_open_section_after_login_from_samsung");
            Section section = FlipboardManager.instance.currentUser.findSectionById(stringExtra);
            // An unknown section id still opens: a new section with that id and the service name
            // is created and added to the user as hidden.
            if (section == null) {
                section = new Section(stringExtra, null, "flipboard", null, false);
                FlipboardManager.instance.currentUser.addHiddenSection(section);
            }
            Bundle bundle = new Bundle();
            bundle.putString("source", "samsungWidget");
            intent = section.createIntent(this.callback.parent.activity, bundle);
            if (AndroidUtil.isSamsungBuild()) {
                intent.putExtra("launched_by_flipboard_activity", false);
            }
        }
        // finish is called before the next activity starts. The start still goes through because
        // finish only schedules the close.
        this.callback.parent.activity.finish();
        LoginActivity.postProgressDialogRunnable(this.callback.parent.activity, this.callback.parent.activity.progressDialog);
        if (intent != null) {
            // CLEAR_TOP brings an existing instance of the target in the task to the top and
            // clears the activities above it, rather than stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.callback.parent.activity.startActivity(intent);
        }
        UsageTracker.logEvent("FlipLogin Succeeded", "service", "flipboard");
    }
}
