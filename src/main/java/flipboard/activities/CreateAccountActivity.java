/*
 * Builds the sign-up screen where a user creates an account with an email, password and full name,
 * or through Facebook, Google+ or Samsung sign-in. onCreate reads the launch extras, decides which
 * sign-in buttons show, attaches listeners that keep the field feedback and the submit button in
 * step with the text, and adds a FacebookLoginFragment that runs the Facebook flow. Results from
 * outside sign-in screens come back through onActivityResult and the SignInCallbacks methods, and
 * social logins go through FlipboardManager.loginWithSocial. The flags skipAuthState,
 * pendingFacebookError and pendingGoogleConnect carry state from those results into onResume and
 * onPause. Those two methods send entry and exit usage events unless skipAuthState is set.
 */
package flipboard.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import flipboard.app.FlipboardApplication;
import flipboard.gui.FLButton;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.model.EventAction;
import flipboard.model.SocialAccount;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.service.AccountLoginHelper;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.GooglePlusSignInClient;
import flipboard.util.SignInCallbacks;
import flipboard.util.StringUtil;

import java.util.Random;

/**
 * Represents the presentation for users to create accounts.
 */
public class CreateAccountActivity extends ChooseAvatarActivity implements SignInCallbacks {
    // logger
    FlipLog logger = FlipLog.getLogger("create account");

    /**
     * When true, onCreate pre-fills the form with a generated test email, a fixed password and a
     * fixed name, after all listeners are attached.
     */
    public static boolean testAccountMode = false;

    Button createButton;
    Button saveButton;
    EditText emailEdit;
    EditText passwordEdit;
    EditText fullNameEdit;
    TextView emailFeedback;
    TextView passwordFeedback;
    TextView fullNameFeedback;
    /**
     * The touched flags gate the red feedback in updateFieldFeedback; while a flag is false, that
     * field's error text stays hidden.
     */
    boolean fullNameTouched;
    boolean emailTouched;
    boolean passwordTouched;
    /**
     * While true, onResume and onPause send no usage events; a handled Facebook error, a handled
     * Google cancel and onError all set it back to false.
     */
    boolean skipAuthState;
    FacebookLoginFragment signUpFragment;
    DismissButtonDialogFragment avatarFragment;
    String inviteToken;
    /**
     * Sent as the usage target to the events and the Facebook fragment; it becomes firstlaunch
     * when the launching intent has in_first_launch set to true.
     */
    UsageTarget launchSource = UsageTarget.app;
    GooglePlusSignInClient signInManager;
    /**
     * Read by updateSubmitState; updateFieldFeedback tests the literal 6, so the two must stay
     * equal for the hint and the button to agree.
     */
    private static int MIN_PASSWORD_LENGTH = 6;
    /**
     * Set when a Google connection result returns cancelled (request 9000 or 7737); onResume then
     * shows the connecting_google alert and clears it.
     */
    private boolean pendingGoogleConnect = false;
    /**
     * Set when request 7738 returns anything but RESULT_OK; onResume clears it together with
     * skipAuthState.
     */
    private boolean pendingFacebookError;

    /**
     * Holds CreateAccountMode.INVITE or BRIEFING; BRIEFING hides the Facebook button in onCreate
     * and lets the Samsung button show.
     */
    int initSource;

    /**
     * Shows the validation feedback below each input field.
     */
    static void updateFieldFeedback(CreateAccountActivity activity) {
        // Full name feedback appears only once the field was touched and has lost focus: empty
        // text gives the required message, more than 64 characters the too-long message, and 1 to
        // 64 hides it.
        if (!activity.fullNameEdit.isFocused() && activity.fullNameTouched) {
            int length;
            if (activity.fullNameEdit.getText() != null) {
                length = activity.fullNameEdit.getText().length();
            } else {
                length = 0;
            }
            if (length == 0) {
                activity.fullNameFeedback.setVisibility(View.VISIBLE);
                activity.fullNameFeedback.setText(activity.getString(flipboard.app.R.string.fl_account_reason_required));
                activity.fullNameFeedback.setTextColor(Color.RED);
            } else if (length > 64) {
                activity.fullNameFeedback.setVisibility(View.VISIBLE);
                activity.fullNameFeedback.setText(activity.getString(flipboard.app.R.string.fl_account_reason_too_long));
                activity.fullNameFeedback.setTextColor(Color.RED);
            } else {
                activity.fullNameFeedback.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.fullNameFeedback.setVisibility(View.INVISIBLE);
        }

        if (!activity.emailEdit.isFocused() && activity.emailTouched) {
            if ((activity.emailEdit.getText() != null ? activity.emailEdit.getText().length() : 0) == 0) {
                activity.emailFeedback.setVisibility(View.VISIBLE);
                activity.emailFeedback.setText(activity.getString(flipboard.app.R.string.fl_account_reason_required));
                activity.emailFeedback.setTextColor(Color.RED);
            } else if (!activity.isEmailValid()) {
                activity.emailFeedback.setVisibility(View.VISIBLE);
                activity.emailFeedback.setText(activity.getString(flipboard.app.R.string.fl_account_reason_invalid_email));
                activity.emailFeedback.setTextColor(Color.RED);
            } else {
                activity.emailFeedback.setVisibility(View.INVISIBLE);
            }
        } else {
            activity.emailFeedback.setVisibility(View.INVISIBLE);
        }

        // Unlike the other fields, the password shows a gray length hint while focused even if
        // never touched; once a touched field loses focus the text turns red, the required message
        // when empty or the length message when under 6 characters.
        if (activity.passwordEdit.isFocused()) {
            // While typing, show the minimum length as a hint
            if (activity.passwordEdit.getText().length() < 6) {
                activity.passwordFeedback.setVisibility(View.VISIBLE);
                activity.passwordFeedback.setText(activity.getString(flipboard.app.R.string.password_minimum_length_info));
                activity.passwordFeedback.setTextColor(activity.getResources().getColor(flipboard.app.R.color.text_lightgray));
            } else {
                activity.passwordFeedback.setVisibility(View.INVISIBLE);
            }
        } else if (activity.passwordTouched) {
            if (activity.passwordEdit.getText() != null && activity.passwordEdit.getText().length() != 0) {
                if (activity.passwordEdit.getText().length() < 6) {
                    activity.passwordFeedback.setVisibility(View.VISIBLE);
                    activity.passwordFeedback.setText(activity.getString(flipboard.app.R.string.password_minimum_length_info));
                    activity.passwordFeedback.setTextColor(Color.RED);
                } else {
                    activity.passwordFeedback.setVisibility(View.INVISIBLE);
                }
            } else {
                activity.passwordFeedback.setVisibility(View.VISIBLE);
                activity.passwordFeedback.setText(activity.getString(flipboard.app.R.string.fl_account_reason_required));
                activity.passwordFeedback.setTextColor(Color.RED);
            }
        } else {
            activity.passwordFeedback.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Passes both values and the activity to a CreateAccountTask that FlipboardManager.runTask
     * executes.
     */
    static void postAccountTask(CreateAccountActivity activity, String firstValue, String secondValue) {
        FlipboardManager.instance.runTask(new CreateAccountTask(activity, firstValue, secondValue));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate may already have finished the activity; returning here skips inflating
        // and wiring the views.
        if (isFinishing()) {
            return;
        }

        setContentView(flipboard.app.R.layout.createaccount);

        ((FLActionBar) findViewById(flipboard.app.R.id.action_bar)).inflateHomeButton(true, true);


        // Default for a launch without an intent; with an intent, the briefing extra chooses
        // between BRIEFING and INVITE.
        initSource = CreateAccountMode.INVITE;

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves inviteToken null; it is later put into the Facebook fragment
            // arguments under the key invteString.
            inviteToken = intent.getStringExtra("extra_invite");
            launchSource = intent.getBooleanExtra("in_first_launch", false) ? UsageTarget.firstlaunch : UsageTarget.app;
            boolean isInitializedFromBriefing = intent.getBooleanExtra("extra_initialized_from_briefing", false);
            if (isInitializedFromBriefing) {
                initSource = CreateAccountMode.BRIEFING;
            } else {
                initSource = CreateAccountMode.INVITE;
            }
        }

        // Samsung
        View samsungButton = findViewById(flipboard.app.R.id.samsung_button);
        // The China release and briefing mode hide Facebook; the Samsung button is made visible
        // and clickable only when the package com.osp.app.signin is installed, and otherwise keeps
        // the visibility from the layout.
        if (FlipboardManager.isChinaRelease || initSource == CreateAccountMode.BRIEFING) {
            findViewById(flipboard.app.R.id.facebook_button).setVisibility(View.GONE);
            boolean samsungSSOInstalled = AndroidUtil.isPackageInstalled("com.osp.app.signin");
            if (samsungSSOInstalled) {
                samsungButton.setVisibility(View.VISIBLE);
                samsungButton.setOnClickListener(new CreateAccountServiceClickListener(this));
            }
        }

        this.createButton = (Button) findViewById(flipboard.app.R.id.create_button);
        this.saveButton = (Button) findViewById(flipboard.app.R.id.action_bar_save_button);

        emailEdit = (EditText) findViewById(flipboard.app.R.id.create_account_email).findViewById(
                        flipboard.app.R.id.create_account_edit_email);
        passwordEdit = (EditText) findViewById(flipboard.app.R.id.create_account_password).findViewById(
                        flipboard.app.R.id.create_account_edit_password);
        fullNameEdit = (EditText) findViewById(flipboard.app.R.id.create_account_fullname).findViewById(
                        flipboard.app.R.id.create_account_edit_fullname);

        fullNameFeedback = (TextView) findViewById(flipboard.app.R.id.create_account_fullname_feedback_text);
        emailFeedback = (TextView) findViewById(flipboard.app.R.id.create_account_email_feedback_text);
        passwordFeedback = (TextView) findViewById(flipboard.app.R.id.create_account_password_feedback_text);

        TextView encouragement = (TextView) findViewById(flipboard.app.R.id.create_account_encouragement);
        FlipboardApplication app = FlipboardApplication.instance;
        String text = app.isTablet ? getString(flipboard.app.R.string.flipboard_sign_up_encouragement_text_tablet)
                        : (getString(flipboard.app.R.string.flipboard_sign_up_encouragement_text_phone_line_one) + '\n'
                                        + getString(flipboard.app.R.string.flipboard_sign_up_encouragement_text_phone_line_two));
        encouragement.setText(text);

        emailEdit.setHint(flipboard.app.R.string.fl_account_email_label);
        emailEdit.setOnFocusChangeListener(new CreateAccountFirstFocusListener(this));
        // Pre-fills the device account email when one is found; this happens before the text
        // watcher is added, so that watcher does not see the change.
        String email = AndroidUtil.getAccountEmail();
        if (email != null) {
            emailEdit.setText(email);
        }
        emailEdit.addTextChangedListener(new CreateAccountTextWatcher(this));

        passwordEdit.setHint(flipboard.app.R.string.fl_account_password_label);
        passwordEdit.setOnFocusChangeListener(new CreateAccountSecondFocusListener(this));
        passwordEdit.addTextChangedListener(new CreateAccountActivityTextWatcher(this));

        fullNameEdit.setHint(flipboard.app.R.string.fl_account_full_name_label);
        fullNameEdit.setOnFocusChangeListener(new CreateAccountFocusListener(this));
        fullNameEdit.addTextChangedListener(new CreateAccountFormWatcher(this));

        CreateAccountClickListener clickListener = new CreateAccountClickListener(this);
        createButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);

        //Set up Google+ Sign in Button
        FLButton googlePlusSignInButton = (FLButton) findViewById(flipboard.app.R.id.google_plus_sign_in_button);
        googlePlusSignInButton.setEnabled(true);

        String googlePlusLabel = getString(flipboard.app.R.string.google);
        // Add space for icon
        String textWithIconSpace = StringUtil.format(getString(flipboard.app.R.string.sso_create_with_service_button), googlePlusLabel);
        // The three leading spaces leave room for the icon: the ImageSpan below covers index 0 to
        // 1, so the first space is drawn as the Google+ icon and the other two pad the label.
        String finalText = "   " + textWithIconSpace;
        Spannable signInWithText = new SpannableString(finalText);

        signInWithText.setSpan(new ImageSpan(getApplicationContext(),
                        flipboard.app.R.drawable.icon_inside_button_googleplus, ImageSpan.ALIGN_BOTTOM), 0, 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        googlePlusSignInButton.setText(signInWithText);

        if (FlipboardManager.isChinaRelease) {
            googlePlusSignInButton.setVisibility(View.GONE);
        }

        //set up facebook text
        FLButton facebookSignInButton = (FLButton) findViewById(flipboard.app.R.id.facebook_button);
        SocialAccount facebookAccount = FlipboardManager.instance.getServiceConfig("facebook");
        String facebookText;
        // The label falls back to the literal Facebook when the facebook config is missing or
        // returns null.
        if (facebookAccount != null && facebookAccount.getResolvedAvatarUrl() != null)
            facebookText = facebookAccount.getResolvedAvatarUrl();
        else
            facebookText = "Facebook";
        // Add space for icon
        String facebookWithIconSpace = StringUtil
                        .format(getString(flipboard.app.R.string.sso_create_with_service_button), facebookText);
        String facebookFinalText = "   " + facebookWithIconSpace;
        Spannable facebookSignText = new SpannableString(facebookFinalText);

        facebookSignText.setSpan(
                        new ImageSpan(getApplicationContext(), flipboard.app.R.drawable.icon_inside_button_facebook,
                                        ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        facebookSignInButton.setText(facebookSignText);

        // The divider is hidden only if both buttons are already GONE at this point; the Play
        // services check below runs afterwards, so a Google button hidden there does not hide the
        // divider.
        if ((facebookSignInButton.getVisibility() == View.GONE) && (googlePlusSignInButton.getVisibility() == View.GONE)) {
            View dividerView = findViewById(flipboard.app.R.id.sign_in_divider);
            dividerView.setVisibility(View.GONE);
        }

        // Without a SUCCESS result from Google Play services the Google+ button is removed, so it
        // never gets a click listener.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext()) == ConnectionResult.SUCCESS) {
            googlePlusSignInButton.setOnClickListener(new GoogleSignInClickListener(this));
        } else {
            googlePlusSignInButton.setVisibility(View.GONE);
        }

        // Keeps the keyboard closed on entry; updateSubmitState then sets the first button state,
        // which can already be enabled by pre-filled text.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        updateSubmitState();

        // On first creation the Facebook fragment gets the create-account mode and invite token
        // and is added over android.R.id.content; after recreation the fragment manager already
        // holds it, so it is looked up rather than added a second time.
        if (savedInstanceState == null) {
            Bundle facebookLoginBundle = new Bundle();
            facebookLoginBundle.putSerializable("fragmentAction", LoginMode.CREATE_FLIPBOARD_ACCOUNT);
            facebookLoginBundle.putString("invteString", inviteToken);

            signUpFragment = new FacebookLoginFragment();
            signUpFragment.setArguments(facebookLoginBundle);
            signUpFragment.usageTarget = launchSource;
            signUpFragment.extraText = "signup";
            fragmentManager.beginTransaction().add(android.R.id.content, signUpFragment).commit();
        } else {
            signUpFragment = (FacebookLoginFragment) fragmentManager.findFragmentById(android.R.id.content);
        }

        facebookSignInButton.setOnClickListener(new BirthdayClickListener(this));
        // Set on both paths so a fragment found after recreation also calls back into this
        // activity instance.
        signUpFragment.finishCallback = new CreateAccountDismissListener(this);

        if (testAccountMode) {
            // The seven random digits make repeated test emails unlikely to collide.
            emailEdit.setText("null+" + generateRandomDigits() + "@acme.example");
            passwordEdit.setText("password");
            fullNameEdit.setText("Test Account");
        }

    }

    /**
     * Change submit button state.
     */
    final void updateSubmitState() {
        // Submit is enabled only when the password has at least MIN_PASSWORD_LENGTH characters,
        // isEmailValid passes, and the full name has 1 to 64 characters.
        boolean enabled = (this.passwordEdit.getText().toString().length() >= MIN_PASSWORD_LENGTH) && isEmailValid();
        if (enabled) {
            Editable fullName = this.fullNameEdit.getText();
            enabled = (fullName != null && fullName.length() > 0 ? true : false)
                            && (fullName.length() <= 64 ? true : false);
        }
        // The form button and the action bar save button share one enabled state; only the create
        // button swaps background and text style, while the save button only changes text color.
        this.createButton.setEnabled(enabled);
        this.saveButton.setEnabled(enabled);
        if (enabled) {
            this.createButton.setBackgroundResource(flipboard.app.R.drawable.paperbutton_done);
            this.createButton.setTextAppearance(this, flipboard.app.R.style.FLPaperButtonDone);
            this.createButton.setTypeface(FlipboardManager.instance.typeface);
            this.saveButton.setTextColor(getResources().getColor(flipboard.app.R.color.text_white));
        } else {
            this.createButton.setBackgroundResource(flipboard.app.R.drawable.paperbutton_default);
            this.createButton.setTextAppearance(this, flipboard.app.R.style.FLPaperButtonDefault);
            this.createButton.setTypeface(FlipboardManager.instance.typeface);
            this.saveButton.setTextColor(getResources().getColor(flipboard.app.R.color.text_lightgray));
        }
    }

    final boolean isEmailValid() {
        String emailString = emailEdit.getText().toString().trim();

        int at = emailString.indexOf('@');
        if (at > 0) {
            int dot = emailString.lastIndexOf('.');
            return dot > at + 1 && dot < (emailString.length() - 2);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Sends the entry event with type signup unless skipAuthState is set.
        if (!skipAuthState) {
            UsageEvent eventCreateAccountEnter = new UsageEvent(EventAction.enter, launchSource);
            eventCreateAccountEnter.setValue(UsageField.type, "signup");
            eventCreateAccountEnter.upload();
        }

        // onActivityResult runs before onResume, so flags set there are handled here when this
        // screen returns to the front.
        if (pendingFacebookError) {
            skipAuthState = false;
            pendingFacebookError = false;
        }

        if (pendingGoogleConnect) {
            ActivityDialogs.showAlertDialog(this, "connecting_google");
            pendingGoogleConnect = false;
            skipAuthState = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!skipAuthState) {
            // The exit log is skipped while skipAuthState is set, matching the entry event in
            // onResume.
            LoginActivity.logSignInExit(0, "signup", null, launchSource);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 7738: on success the Facebook account must already be on the current user;
        // without it the screen finishes, otherwise its token goes to loginWithSocial with a
        // CreateAccountResultListener for facebook.
        if (requestCode == 7738) {
            if (resultCode == RESULT_OK) {
                // Facebook is connected: log in with its token.
                ServiceAccount account = FlipboardManager.instance.currentUser.getAccount("facebook");
                if (account == null) {
                    finish();
                    return;
                }
                String token = account.info.token;
                CreateAccountResultListener loginObserver = new CreateAccountResultListener(this, "facebook");
                if ("facebook".equals("facebook")) {
                    FlipboardManager.instance.loginWithSocial("facebook", token, loginObserver);
                } else {
                    FlipboardManager.instance.loginWithSocial("facebook", null, loginObserver);
                }
            } else {
                // Stay on this screen; the state is reset on resume.
                pendingFacebookError = true;
            }
        } else if (requestCode == 7737 && resultCode == RESULT_OK) {
            // Request 7737 success matters only while a signInManager exists; the refresh runs
            // later through postWithDelay rather than inline.
            if (signInManager != null) {
                FlipboardManager.instance.postWithDelay("CreateAccountActivity:onActivityResult",
                                new CreateAccountRefreshRunnable(this));
            }
        } else if (requestCode == 9000 && resultCode == RESULT_OK) {
            // Request 9000 success reconnects the existing signInManager; with no manager the
            // result is dropped.
            if (signInManager != null) {
                signInManager.reconnect();
            }
        } else if (requestCode == 9000 && resultCode == RESULT_CANCELED) {
            // Both cancelled Google results wait for onResume to show the connecting alert, since
            // the activity is not resumed yet at this point.
            pendingGoogleConnect = true;
        } else if (requestCode == 7737 && resultCode == RESULT_CANCELED) {
            pendingGoogleConnect = true;
        } else if (requestCode == 100) {
            // The outcome of the Samsung disclaimer is shown in the message view; agreement also
            // goes on to the Samsung sign-in (request 200).
            if (resultCode == RESULT_OK) {
                // A null intent counts as declined; on agreement Samsung sign-in is started first
                // and the success message is shown after it.
                if (intent != null && intent.getBooleanExtra("is_agree_to_disclaimer", false)) {
                    AccountLoginHelper.startSamsungLogin(CreateAccountActivity.this);

                    getMessageView().showWithIcon(flipboard.app.R.drawable.progress_check,
                                    "Disclaimer agreed to for Acme to use Samsung SSO");
                } else {
                    getMessageView().showWithIcon(flipboard.app.R.drawable.progress_fail,
                                    "Disclaimer declined for Acme to use Samsung SSO");
                }
            } else {
                getMessageView().showWithIcon(flipboard.app.R.drawable.progress_fail,
                                "Samsung account not logged in");
            }
        } else if (requestCode == 200) {
            // On success the returned access_token is logged in as the samsung service through
            // loginWithToken; any other result code does nothing.
            if (resultCode == RESULT_OK) {
                String token = intent.getStringExtra("access_token");
                String api_server_url = intent.getStringExtra("api_server_url");
                String auth_server_url = intent.getStringExtra("auth_server_url");
                String login_id = intent.getStringExtra("login_id");
                String login_id_type = intent.getStringExtra("login_id_type");

                loginWithToken("samsung", token);
            }
        }

    }

    /**
     * Maps "facebook" to LoginService.facebook and every other name to google, so "googleplus" and
     * "samsung" both give google; a null name throws NullPointerException from equals.
     */
    static LoginService providerFromName(String name) {
        if (name.equals("facebook")) {
            return LoginService.facebook;
        }
        return LoginService.google;
    }

    /**
     * The progress runnable is posted to the main thread before the login starts; the observer is
     * built with the same service and token that are sent.
     */
    private void loginWithToken(final String service, final String token) {
        FlipboardManager.instance.postToMainThread(new ShowProgressRunnable(this));

        CreateAccountLoginListener loginObserver = new CreateAccountLoginListener(this, service, token);
        FlipboardManager.instance.loginWithSocial(service, token, loginObserver);
    }

    @Override
    public final void onToken(int connectionResult, String token) {
        // The connection result is ignored; any token from the Google+ client is logged in as the
        // googleplus service.
        loginWithToken("googleplus", token);
    }

    @Override
    public final void onError(String message) {
        String title = getString(flipboard.app.R.string.createaccount_failed_title);
        // The error dialog is shown only while the activity is resumed; skipAuthState is cleared
        // either way, so usage events resume.
        if (this != null && resumed) {
            ActivityDialogs.showErrorDialog(this, title, message, true);
        }
        skipAuthState = false;
    }

    @Override
    public final void onConnected() {
        // The alert is shown on every connection the client reports.
        ActivityDialogs.showAlertDialog(this, "connecting_google");
    }

    /**
     * Generates random digits for test account e-mails.
     */
    private static String generateRandomDigits() {
        // Builds seven characters, each from generator.nextInt(9), by string concatenation, with a
        // new Random on each call.
        String random = new String();
        Random generator = new Random();
        for (int i = 0; i < 7; i++) {
            random = random + generator.nextInt(9);
        }
        return random;
    }

}
