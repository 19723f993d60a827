/*
 * Presents the sign-in screen and runs several sign-in routes: username and password fields with a
 * shared text watcher and submit listener, a Google button kept only when Play services reports
 * SUCCESS, a Facebook button backed by a FacebookLoginFragment added to the content view, and a
 * Samsung button for sign-up launches. Token sign-ins go through loginWithToken, which shows
 * progress and hands the token to a LoginTask. Results from launched screens are dispatched by
 * request code in onActivityResult. The signingIn, loginCanceled and connectingGoogle flags carry
 * state into onResume and onPause, which log enter and exit events only when no sign-in is
 * running.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.io.UsageTracker;
import flipboard.model.AppConfig;
import flipboard.model.EventAction;
import flipboard.model.SocialAccount;
import flipboard.model.AppVersionInfo;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.service.AccountLoginHelper;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.service.LoginTask;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.GooglePlusSignInClient;
import flipboard.util.Observer;
import flipboard.util.SignInCallbacks;
import flipboard.util.StringUtil;
import flipboard.util.TocBuildTask;
import flipboard.util.TocBuilder;

/**
 * Screen for logging in to Flipboard.
 */
public class LoginActivity extends FlipboardActivity implements SignInCallbacks {
    /**
     * Service name passed to loginWithToken for tokens delivered through onToken.
     */
    private static final String GOOGLE_PLUS_TOKEN_SERVICE = "googleplus";

    /**
     * Logger for the activity
     */
    FlipLog logger = FlipLog.getLogger("login");

    /**
     * True while a sign-in is running; it suppresses the enter and exit usage events in onResume
     * and onPause, and is cleared here by onError, by a canceled login and by a canceled Google
     * connection.
     */
    boolean signingIn;

    TextView usernameView;
    TextView passwordView;
    Button loginButton;

    /**
     * Holds the TocBuildTask created in buildToc, which is also handed to
     * TocBuilder.buildFlipboard.
     */
    TocBuildTask loginCallback;

    /**
     * Fragment handling the Facebook sign-in
     */
    FacebookLoginFragment signInFragment;

    DismissButtonDialogFragment progressDialog;

    /**
     * Usage target for every event logged here: firstlaunch when the intent's in_first_launch
     * extra is true, otherwise app.
     */
    UsageTarget launchSource = UsageTarget.app;

    /**
     * LoginType.SIGN_UP when launched with extra_initialized_from_briefing set, otherwise
     * LoginType.LOGIN; SIGN_UP hides the Facebook button and can reveal the Samsung one.
     */
    int initSource;

    /* Client for accessing Google APIs */
    GooglePlusSignInClient ssoClient;
    // set when a Google sign-in attempt was canceled
    private boolean connectingGoogle = false;

    Observer<FlipboardManager, JobStatus, Object> signInTask;

    /**
     * Wraps the dialog in a DialogDismissRunnable and queues it through the activity's manager so
     * that it runs on the main thread.
     */
    static void postProgressDialogRunnable(LoginActivity activity, DismissButtonDialogFragment dialog) {
        activity.manager.runOnMainThread(new DialogDismissRunnable(activity, dialog));
    }

    /**
     * Builds the TOC from the first-launch sections. Any exception goes to
     * ActivityDialogs.handleError instead of propagating.
     */
    static void buildToc(LoginActivity activity) {
        try {
            // A failure while loading the first-launch sections is caught by the same handler as a
            // failure in the build itself.
            AppVersionInfo tocData = FlipboardManager.instance.loadFirstLaunchSections();
            activity.loginCallback = new TocBuildTask(activity);
            TocBuilder.buildFlipboard(activity, tocData, activity.loginCallback);
        } catch (Exception e) {
            ActivityDialogs.handleError(activity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity; in that case no views or
        // fragments are set up.
        if (isFinishing()) {
            return;
        }

        Intent intent = getIntent();
        launchSource = intent.getBooleanExtra("in_first_launch", false) ? UsageTarget.firstlaunch : UsageTarget.app;
        initSource = intent.getBooleanExtra("extra_initialized_from_briefing", false) ? LoginType.SIGN_UP : LoginType.LOGIN;

        setContentView(R.layout.login);
        FLActionBar actionBar = (FLActionBar) findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, true);

        String loginTitleText = intent.getStringExtra("extra_flipboard_login_screen_title");
        if (loginTitleText != null) {
            FLTextView loginTitle = (FLTextView) findViewById(R.id.login_title);
            loginTitle.setText(loginTitleText);
        }

        // The China release hides Facebook for every launch, while sign-up hides it on all
        // releases; the Samsung button needs both sign-up and the sign-in package installed.
        if (FlipboardManager.isChinaRelease || initSource == LoginType.SIGN_UP) {
            findViewById(R.id.facebook_button).setVisibility(View.GONE);
            // Samsung button
            if (initSource == LoginType.SIGN_UP && AndroidUtil.isPackageInstalled("com.osp.app.signin")) {
                View button = findViewById(R.id.samsung_button);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(new LoginSupportClickListener(this));
            }
        }

        loginButton = (Button) findViewById(R.id.login_button);
        LoginFormTextWatcher watcher = new LoginFormTextWatcher(this, this);
        usernameView = (TextView) findViewById(R.id.login_username);
        usernameView.addTextChangedListener(watcher);
        passwordView = (TextView) findViewById(R.id.login_password);
        passwordView.addTextChangedListener(watcher);

        loginButton.setEnabled(false);

        // Help text to link to forgotten password
        AppConfig config = manager.getCurrentConfig();
        // The forgot-password link is added only when the config has a userAgent, which
        // buildRequestUrl turns into the link target.
        if (config.userAgent != null) {
            AndroidUtil.setHtmlText((TextView) findViewById(R.id.login_help_text), StringUtil.format("<a href=%s>%s</a>",
                    manager.buildRequestUrl(config.userAgent), getResources().getString(R.string.flipboard_login_forgot_username_password)));
        }
        loginButton.setOnClickListener(new LoginSubmitClickListener(this, this));

        // google sign in button
        FLButton googleLoginButton = (FLButton) findViewById(R.id.google_plus_sign_in_button);
        googleLoginButton.setEnabled(true);

        // create a spannable for the Google icon
        String service = getString(R.string.google);
        String buttonTitle = StringUtil.format(getString(R.string.sso_sign_in_with_service_button), service);
        // The three leading spaces give the ImageSpan below a character to replace: the span
        // covers index 0 to 1, so the first space is drawn as the icon and the other two separate
        // it from the title.
        CharSequence text = new SpannableString("   " + buttonTitle);

        // Set the google+ icon into the SpannableString
        ((Spannable) text).setSpan(new ImageSpan(getApplicationContext(), R.drawable.icon_inside_button_googleplus, ImageSpan.ALIGN_BOTTOM),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        googleLoginButton.setText(text);

        // disable google button for china release
        if (FlipboardManager.isChinaRelease) {
            googleLoginButton.setVisibility(View.GONE);
        }

        // facebook sign in button
        FLButton fbLoginButton = (FLButton) findViewById(R.id.facebook_button);

        SocialAccount fbInfo = manager.getServiceConfig("facebook");
        String fbServiceName = "Facebook";
        // When the Facebook service config exists and its resolved avatar URL is non-null, that
        // string takes the place of the default name Facebook in the button title.
        if (fbInfo != null && fbInfo.getResolvedAvatarUrl() != null) {
            fbServiceName = fbInfo.getResolvedAvatarUrl();
        }
        buttonTitle = StringUtil.format(getString(R.string.sso_sign_in_with_service_button), fbServiceName);
        text = new SpannableString("   " + buttonTitle);
        ((Spannable) text).setSpan(new ImageSpan(getApplicationContext(), R.drawable.icon_inside_button_facebook, ImageSpan.ALIGN_BOTTOM),
                0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fbLoginButton.setText(text);

        // If both Google and FB are hidden, also hide the divider
        if (fbLoginButton.getVisibility() == View.GONE && googleLoginButton.getVisibility() == View.GONE) {
            findViewById(R.id.sign_in_divider).setVisibility(View.GONE);
        }

        // check if we can use Google Play.
        int availability = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());

        // Hide google sign-in button if it's not available.
        if (availability == ConnectionResult.SUCCESS) {
            View.OnClickListener listener = new LoginGoogleSignInClickListener(this);
            googleLoginButton.setOnClickListener(listener);
        } else {
            googleLoginButton.setVisibility(View.GONE);
        }

        // keyboard should always be hidden when this activity comes into view
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // On a fresh start the Facebook fragment is created and added to the content view. After
        // recreation the fragment manager has already restored it, so it is looked up by the same
        // container id rather than being added a second time.
        if (savedInstanceState == null) {
            signInFragment = new FacebookLoginFragment();
            signInFragment.usageTarget = launchSource;
            signInFragment.extraText = "signin";
            Bundle bundle = new Bundle();
            bundle.putSerializable("fragmentAction", LoginMode.LOGIN_TO_FLIPBOARD);
            signInFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, signInFragment).commit();
        } else {
            signInFragment = (FacebookLoginFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }

        fbLoginButton.setOnClickListener(new FacebookSignInClickListener(this));
        // Set after both branches because a restored fragment is a new instance whose plain fields
        // start unset.
        signInFragment.finishCallback = new SignInCancelCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while a sign-in is running, so coming back from a sign-in flow does not log a
        // second entry.
        if (!signingIn) {
            UsageEvent event = new UsageEvent(EventAction.enter, launchSource);
            event.setValue(UsageField.type, "signin");
            event.upload();
        }
        // A non-OK result recorded in onActivityResult ends the sign-in state here, so the next
        // onPause logs an exit again.
        if (loginCanceled) {
            signingIn = false;
            loginCanceled = false;
        }

        // A canceled Google resolution flagged in onActivityResult shows its alert only once the
        // activity is resumed, and the flag is reset so the alert appears once.
        if (connectingGoogle) {
            ActivityDialogs.showAlertDialog(this, "connecting_google");
            connectingGoogle = false;
            signingIn = false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Logs a failed exit (success 0) when leaving without a sign-in running; the successful
        // Facebook exit is logged in onActivityResult.
        if (!signingIn) {
            logSignInExit(0, "signin", null, launchSource);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Disable search
        return true;
    }

    @Override
    public final String getPageId() {
        return "login";
    }

    /**
     * Set in onActivityResult when request 7738 returns anything other than RESULT_OK; it is read
     * and cleared in onResume.
     */
    private boolean loginCanceled;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK logs a successful facebook sign-in, restarts the launch flow with CLEAR_TOP
        // and finishes this screen; any other result only marks the login as canceled.
        if (requestCode == 7738) {
            if (resultCode == RESULT_OK) {
                logSignInExit(1, "signin", LoginService.facebook, launchSource);
                Intent intent = LaunchActivity.getLaunchIntent(this, "login");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                loginCanceled = true;
            }
        } else if (requestCode == 7737 && resultCode == RESULT_OK) {
            // The dismissal is posted with a delay, and only when a Google client exists.
            if (ssoClient != null) {
                FlipboardManager.instance.postWithDelay("LoginActivity:onActivityResult", new DismissConnectingRunnable(this));
            }
        } else if (requestCode == 9000 && resultCode == RESULT_OK) {
            if (ssoClient != null) {
                ssoClient.reconnect();
            }
        } else if (requestCode == 9000 && resultCode == RESULT_CANCELED) {
            // Both cancel cases set connectingGoogle, which onResume turns into the
            // connecting_google alert.
            connectingGoogle = true;
        } else if (requestCode == 7737 && resultCode == RESULT_CANCELED) {
            connectingGoogle = true;
        } else if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // A null intent counts as not agreed; the Samsung login starts only when the extra
                // is explicitly true.
                boolean isAgreed = (data != null && data.getBooleanExtra("is_agree_to_disclaimer", false));
                if (isAgreed) {
                    AccountLoginHelper.startSamsungLogin(LoginActivity.this);
                } else {
                    getMessageView().showWithIcon(R.drawable.progress_fail, "Disclaimer declined for Flipboard to use Samsung SSO");
                }
            } else {
                getMessageView().showWithIcon(R.drawable.progress_fail, "Samsung account not logged in");
            }
        } else if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // Only access_token is used; it is passed to loginWithToken under the service name
                // samsung.
                String accessToken = data.getStringExtra("access_token");
                data.getStringExtra("api_server_url");
                data.getStringExtra("auth_server_url");
                data.getStringExtra("login_id");
                data.getStringExtra("login_id_type");

                loginWithToken("samsung", accessToken);
            }
        }
    }

    /**
     * Shared path for token sign-ins, used with googleplus from onToken and samsung from
     * onActivityResult. The progress runnable is posted to the main thread first, then a LoginTask
     * built for the current user sends the token to the connectWithSSOWithToken endpoint, and
     * GoogleSignInCallback receives the result together with the service and token.
     */
    private void loginWithToken(String service, String token) {
        // show progress dialog
        FlipboardManager.instance.postToMainThread(new ShowSigningInRunnable(this));

        FlapClient flapClient = FlipboardManager.instance;
        GoogleSignInCallback loginCallback = new GoogleSignInCallback(this, service, token);
        LoginTask loginTask = new LoginTask(flapClient, flapClient.flapConfig.currentUser);
        loginTask.login(service, token, "/v1/flipboard/connectWithSSOWithToken", loginCallback);
    }

    @Override
    public final void onToken(int requestCode, String token) {
        UsageTracker.trackEvent("Google signin succeeded from Login");
        loginWithToken(GOOGLE_PLUS_TOKEN_SERVICE, token);
    }

    @Override
    public final void onError(String error) {
        // The error dialog appears only while the activity is resumed, but signingIn is cleared
        // either way so that onPause logs exits again.
        String title = getString(R.string.fl_account_login_failed_title);
        if (this != null && this.resumed) {
            ActivityDialogs.showErrorDialog(this, title, error, true);
        }
        this.signingIn = false;
    }

    @Override
    public final void onConnected() {
        ActivityDialogs.showAlertDialog(this, "connecting_google");
    }

    /**
     * Logs the eventual failure or success of an attempt to sign-in.
     */
    public static void logSignInExit(int success, String type, LoginService method, UsageTarget source) {
        // Example: logSignInExit(1, "signin", LoginService.facebook, launchSource) uploads an exit
        // event with type signin, success 1 and method facebook; with a null method the method
        // field is left out.
        UsageEvent event = new UsageEvent(EventAction.exit, source);
        event.setValue(UsageField.type, type);
        event.setValue(UsageField.success, success);
        if (method != null) event.setValue(UsageField.method, method);
        event.upload();
    }

}
