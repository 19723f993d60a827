/*
 * Lets the signed-in user edit their profile name, username and bio, checking each field as it
 * changes and enabling the update button only for a valid form. onCreate fills the fields from the
 * account and then attaches focus listeners, text watchers and a click listener. The static
 * helpers updateFeedback, updateButtonState and scheduleUsernameCheck read the field text together
 * with the shared state originalUsername, usernameAvailable and pendingCheck. A username edit that
 * passes the pattern posts a delayed task on the handler and stores it in pendingCheck. While
 * pendingCheck is set, the feedback reads "checking" and the button stays disabled, until
 * hideUsernameProgress clears it; checkUsername sends the request whose listener receives the
 * answer.
 */
package flipboard.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.io.UsageEvent;
import flipboard.service.UsernameCheckRequest;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;

import java.util.regex.Pattern;

public class UpdateAccountActivity extends ChooseAvatarActivity {

    /**
     * Created in onCreate and submitted in onDestroy with the activity's activeTime.
     */
    private UsageEvent usageEvent;

    EditText nameEditText;
    TextView nameFeedbackText;
    /**
     * The name's error label appears only once this is true and the name field no longer has
     * focus.
     */
    boolean nameEdited;

    EditText usernameEditText;
    TextView usernameFeedbackText;
    /**
     * When the typed username equals this value, the feedback and button use the stored
     * usernameAvailable answer instead of waiting for a check.
     */
    String originalUsername;

    boolean usernameAvailable;

    EditText bioEditText;
    TextView bioFeedbackText;

    Button updateButton;

    /**
     * Delayed check posted on handler; non-null means a check is still awaited, which shows
     * "checking" and keeps the update button disabled.
     */
    Runnable pendingCheck;
    /**
     * Created lazily by scheduleUsernameCheck, so it stays null until the first username edit;
     * onDestroy tests for that.
     */
    Handler handler;

    FlipLog logger = FlipLog.getLogger("update account");

    /**
     * Refreshes the three feedback labels from the current text; the username and bio parts run
     * only when there is a current user with a "flipboard" account.
     */
    static void updateFeedback(UpdateAccountActivity activity) {
        if (!activity.nameEditText.isFocused() && activity.nameEdited) {
            int length;
            // Null text counts as length 0 and so shows "required".
            if (activity.nameEditText.getText() != null) {
                length = activity.nameEditText.getText().length();
            } else {
                length = 0;
            }
            // For example, 0 characters shows "required", 65 shows "too long", and 1 to 64 hides
            // the label.
            if (length == 0) {
                activity.nameFeedbackText.setVisibility(View.VISIBLE);
                activity.nameFeedbackText.setText(activity.getString(R.string.fl_account_reason_required));
                activity.nameFeedbackText.setTextColor(Color.RED);
            } else if (length > 64) {
                activity.nameFeedbackText.setVisibility(View.VISIBLE);
                activity.nameFeedbackText.setText(activity.getString(R.string.fl_account_reason_too_long));
                activity.nameFeedbackText.setTextColor(Color.RED);
            } else {
                activity.nameFeedbackText.setVisibility(View.INVISIBLE);
            }
        } else {
            // While the name field has focus, or before it has been edited, no name error is
            // shown.
            activity.nameFeedbackText.setVisibility(View.INVISIBLE);
        }
        User user = activity.manager.currentUser;
        if (user != null && user.getAccount("flipboard") != null) {
            ServiceAccount account = user.getAccount("flipboard");
            String currentUsername;
            if (account.info.screenName == null) {
                currentUsername = "";
            } else {
                currentUsername = account.info.screenName;
            }
            String username = activity.usernameEditText.getText().toString();
            // If the text equals the account's current screen name, the label shows "current" only
            // while focused; otherwise it is left as it was.
            if (username != null && currentUsername != null && username.equals(currentUsername)) {
                if (activity.usernameEditText.isFocused()) {
                    activity.usernameFeedbackText.setVisibility(View.VISIBLE);
                    activity.usernameFeedbackText.setText(activity.getString(R.string.fl_account_username_status_current));
                    activity.usernameFeedbackText.setTextColor(activity.getResources().getColor(R.color.text_lightgray));
                }
            } else if (username != null && username.length() != 0) {
                // Checks run in this order, so a 16-character name with a hyphen reports "too
                // long" rather than "invalid characters".
                if (username.length() > 15) {
                    activity.usernameFeedbackText.setVisibility(View.VISIBLE);
                    activity.usernameFeedbackText.setText(activity.getString(R.string.fl_account_reason_too_long));
                    activity.usernameFeedbackText.setTextColor(Color.RED);
                } else if (!Pattern.matches("[[a-z][A-Z][0-9][_]]*", username)) {
                    activity.usernameFeedbackText.setVisibility(View.VISIBLE);
                    activity.usernameFeedbackText.setText(activity.getString(R.string.fl_account_reason_invalid_characters));
                    activity.usernameFeedbackText.setTextColor(Color.RED);
                } else if (activity.originalUsername != null && activity.originalUsername.equals(username)) {
                    activity.usernameFeedbackText.setVisibility(View.VISIBLE);
                    if (activity.usernameAvailable) {
                        activity.usernameFeedbackText.setText(activity.getString(R.string.fl_account_username_status_available));
                        activity.usernameFeedbackText.setTextColor(activity.getResources().getColor(R.color.text_lightgray));
                    } else {
                        activity.usernameFeedbackText.setText(activity.getString(R.string.fl_account_reason_taken));
                        activity.usernameFeedbackText.setTextColor(Color.RED);
                    }
                } else if (activity.pendingCheck != null) {
                    activity.usernameFeedbackText.setVisibility(View.VISIBLE);
                    activity.usernameFeedbackText.setText(activity.getString(R.string.fl_account_username_status_checking));
                    activity.usernameFeedbackText.setTextColor(activity.getResources().getColor(R.color.text_lightgray));
                } else {
                    activity.usernameFeedbackText.setVisibility(View.INVISIBLE);
                }
            } else {
                // An empty username that differs from the account's screen name is reported as
                // required.
                activity.usernameFeedbackText.setVisibility(View.VISIBLE);
                activity.usernameFeedbackText.setText(activity.getString(R.string.fl_account_reason_required));
                activity.usernameFeedbackText.setTextColor(Color.RED);
            }
            // number of characters still allowed in the bio
            int remaining = 150 - activity.bioEditText.getText().length();
            // Examples: 151 characters gives -1 in red, 140 gives 10 in the warning colour, and
            // 139 gives 11 in grey.
            if (remaining < 0) {
                activity.bioFeedbackText.setTextColor(Color.RED);
            } else if (remaining <= 10) {
                activity.bioFeedbackText.setTextColor(activity.getResources()
                        .getColor(R.color.feedback_text_warning_color));
            } else {
                activity.bioFeedbackText.setTextColor(activity.getResources().getColor(R.color.text_lightgray));
            }
            activity.bioFeedbackText.setText(Integer.toString(remaining));
        }
    }

    /**
     * Sends an availability check for the given name on behalf of the current user; the listener
     * is given the activity and the name, so it can match the answer to the text.
     */
    static void checkUsername(UpdateAccountActivity activity, String username) {
        FlipboardManager manager = activity.manager;
        UsernameCheckListener observer = new UsernameCheckListener(activity, username);
        User user = manager.currentUser;
        new UsernameCheckRequest(manager, user).fetch(username, observer);
    }

    /**
     * Enabled only when the name has 1 to 64 characters, the username is 1 to 15 letters, digits
     * or underscores, the bio is at most 150 characters, and no check is pending.
     */
    static void updateButtonState(UpdateAccountActivity activity) {
        boolean nameValid;
        CharSequence name;
        // The name is read once into a local inside the condition and must have 1 to 64
        // characters.
        if (activity.nameEditText.getText() != null && (name = activity.nameEditText.getText()).length() > 0 && name.length() <= 64) {
            nameValid = true;
        } else {
            nameValid = false;
        }
        boolean formValid;
        if (nameValid) {
            boolean usernameValid;
            if (activity.usernameEditText.getText() != null) {
                CharSequence username = activity.usernameEditText.getText();
                // The bounded quantifier checks length and characters together: "" and a
                // 16-character name both fail.
                usernameValid = Pattern.matches("[[a-z][A-Z][0-9][_]]{1,15}", username);
                // For the stored name, a "taken" answer (usernameAvailable false) keeps the form
                // invalid.
                if (activity.originalUsername != null && username.toString().equals(activity.originalUsername)) {
                    usernameValid &= activity.usernameAvailable;
                }
            } else {
                usernameValid = false;
            }
            // Bio length 150 is still accepted; 151 is not.
            formValid = usernameValid && activity.bioEditText.getText() != null && activity.bioEditText.getText().length() <= 150;
        } else {
            formValid = false;
        }
        // keep the button disabled while a username check is pending
        boolean enabled = formValid & activity.pendingCheck == null;
        activity.updateButton.setEnabled(enabled);
        // The text colour follows the enabled state: white when enabled, light grey when disabled.
        if (enabled) {
            activity.updateButton.setTextColor(activity.getResources().getColor(R.color.text_white));
        } else {
            activity.updateButton.setTextColor(activity.getResources().getColor(R.color.text_lightgray));
        }
    }

    /**
     * The username check has answered: it is no longer pending, so the label stops showing
     * "checking" and the update button may be enabled again.
     */
    final void hideUsernameProgress() {
        // Only clears the field; the label and button change the next time updateFeedback and
        // updateButtonState run.
        pendingCheck = null;
    }

    /**
     * The screen slides out the way the app's screens go back.
     */
    final void playExitAnimation() {
        // overridePendingTransition takes effect only when called right after finish() or
        // startActivity().
        overridePendingTransition(R.anim.stack_pop, R.anim.slide_out_to_end);
    }

    /**
     * Debounces username checks; it expects a current user with a "flipboard" account, since both
     * are dereferenced without a null test.
     */
    static void scheduleUsernameCheck(UpdateAccountActivity activity) {
        ServiceAccount account = activity.manager.currentUser.getAccount("flipboard");
        String currentUsername;
        if (account.info.screenName == null) {
            currentUsername = "";
        } else {
            currentUsername = account.info.screenName;
        }
        // Surrounding spaces are trimmed, so "  bob " schedules a check of "bob".
        String username = activity.usernameEditText.getText().toString().trim();
        boolean unchanged = username != null && currentUsername != null && username.equals(currentUsername);
        // new Handler() binds to the calling thread's Looper, so the first call must come from a
        // thread that has one, such as the UI thread.
        if (activity.handler == null) {
            activity.handler = new Handler();
        }
        // An unchanged or invalid name schedules nothing and leaves any earlier pendingCheck in
        // place.
        if (username != null && !unchanged && Pattern.matches("[[a-z][A-Z][0-9][_]]{1,15}", username)) {
            // restart the delay so only the last edit gets checked
            if (activity.pendingCheck != null) {
                activity.handler.removeCallbacks(activity.pendingCheck);
            }
            // Typing "a", "ab", "abc" less than 500 ms apart cancels the first two tasks; only
            // "abc" runs, 500 ms after the last key.
            activity.pendingCheck = new ApplyAccountNameTask(activity, username);
            activity.handler.postDelayed(activity.pendingCheck, 500L);
        }
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // Nothing is set up if the activity is already finishing after super.onCreate.
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.updateaccount);

        ((FLActionBar) findViewById(R.id.action_bar)).inflateHomeButton(true, true);

        // The event exists before the account test, so it is still submitted in onDestroy when the
        // screen redirects to login.
        usageEvent = new UsageEvent("configure");
        usageEvent.set("serviceAction", "update");
        usageEvent.set("service", "flipboard");
        ServiceAccount account = manager.currentUser.getAccount("flipboard");
        if (account == null) {
            finish();
            // redirection to login
            startActivity(new android.content.Intent(this, LoginActivity.class));
            return;
        }

        nameEditText = (EditText) findViewById(R.id.update_account_name_edittext);
        // One local holds the name, then the screen name, then the description; a null value
        // becomes "".
        String username = account.info.name == null ? "" : account.info.name;
        // Text is set before the watchers are attached, so filling in the saved values does not
        // fire them.
        nameEditText.setText(username);
        nameFeedbackText = (TextView) findViewById(R.id.update_account_fullname_feedback_text);

        nameEditText.setOnFocusChangeListener(new AccountFocusListener(this));
        nameEditText.addTextChangedListener(new AccountTextWatcher(this));

        usernameEditText = (EditText) findViewById(R.id.update_account_edit_username);
        username = account.info.screenName == null ? "" : account.info.screenName;
        usernameEditText.setText(username);
        usernameFeedbackText = (TextView) findViewById(R.id.update_account_username_feedback_text);
        usernameEditText.addTextChangedListener(new AccountFormWatcher(this));

        bioEditText = (EditText) findViewById(R.id.update_account_edit_bio);
        username = account.info.description == null ? "" : account.info.description;
        bioEditText.setText(username);
        bioFeedbackText = (TextView) findViewById(R.id.update_account_bio_feedback_text);
        bioEditText.addTextChangedListener(new AccountNameWatcher(this));

        updateButton = (Button) findViewById(R.id.update_button);
        updateButton.setOnClickListener(new AccountUpdateClickListener(this));
    }

    /**
     * Takes a View so it can serve as a layout click handler; opens the configured share URL
     * through buildRequestUrl and does nothing when none is set.
     */
    public void more(View ignore) {
        String shareUrl = manager.getCurrentConfig().shareUrl;
        if (shareUrl != null) {
            AndroidUtil.openUrl(this, manager.buildRequestUrl(shareUrl), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the delayed check so it cannot run after the activity is destroyed.
        if (handler != null && pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
        }

        if (usageEvent != null) {
            usageEvent.activeTime = activeTime;
            usageEvent.submit();
        }
    }
}
