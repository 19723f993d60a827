/*
 * Signs the current user in to the external service named by the "service" intent extra. onCreate
 * picks one of four paths: a Facebook fragment when the Facebook app is installed, Google sign-in
 * for googleplus and youtube when Play services report available, a native username/password form
 * when the config's authenticationMode is "native", and otherwise a web view loading a Flap login
 * URL. The native form submits through NativeLoginRequest. Google sign-in reports back through the
 * SignInCallbacks methods onToken and onError. The web path hands this activity to
 * ServiceLoginWebViewClient, and handleNytCallback and handleSocialLoginResult process page and
 * API results. The fields onCreate fills from the intent are read by these later handlers, so they
 * depend on onCreate having run.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLWebViewNoScale;
import flipboard.model.ApiResponse;
import flipboard.model.SocialAccount;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.NativeLoginRequest;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.GooglePlusSignInClient;
import flipboard.util.HelpshiftHelper;
import flipboard.util.SignInCallbacks;

import java.net.MalformedURLException;
import java.net.URL;

public class ServiceLoginActivity extends FlipboardActivity implements TextWatcher, SignInCallbacks {

    /**
     * Logger for this login flow; handleNytCallback writes URL parse failures here, while startup
     * errors go to FlipLog.MAIN.
     */
    public static FlipLog log = FlipLog.getLogger("servicelogin");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have started finishing the activity; stopping here keeps
        // any layout or login work from starting.
        if (isFinishing()) {
            return;
        }
        // "subscribe" defaults to false and "viewSectionAfterSuccess" to true when the extras are
        // absent; only the service name is required below.
        Intent intent = getIntent();
        this.service = intent.getStringExtra("service");
        this.subscribeAfterLogin = intent.getBooleanExtra("subscribe", false);
        this.viewSectionAfterLogin = intent.getBooleanExtra("viewSectionAfterSuccess", true);
        this.discoverySource = intent.getStringExtra("extra_content_discovery_from_source");
        // Without a service name there is nothing to log in to, so the activity closes instead of
        // showing an empty screen.
        if (service == null) {
            FlipLog.MAIN.error("missing service for LoginActvity");
            finish();
            return;
        }
        // The service's SocialAccount config drives every later choice: authentication mode,
        // dialog size and the login button's tag. A null config means the manager does not know
        // the service, and the activity closes.
        this.serviceConfig = FlipboardManager.instance.getServiceConfig(String.valueOf(service));
        if (serviceConfig == null) {
            FlipLog.MAIN.error("No service config in LoginActvity for service=%s", service);
            finish();
            return;
        }
        // The Facebook fragment is used only when the Facebook app package is installed; otherwise
        // f stays null and control falls through to the native or web path.
        if ("facebook".equals(service)) {
            Fragment f = null;
            if (service.equals("facebook") && AndroidUtil.isPackageInstalled("com.facebook.katana")) {
                f = new FacebookLoginFragment();
                Bundle args = new Bundle();
                // The fragment is told to add the account to the existing user, to open a session
                // at once and whether to open the section after success.
                args.putSerializable("fragmentAction", LoginMode.ADD_TO_EXISTING_ACCOUNT);
                args.putBoolean("openNewSessionOnCreate", true);
                args.putBoolean("startSectionAfterSuccess", viewSectionAfterLogin);
                f.setArguments(args);
            }

            if (f != null) {
                // The fragment fills the activity's content area, and returning here keeps the
                // native or web layout from being set over it.
                fragmentManager.beginTransaction().add(android.R.id.content, f).commit();
                fragmentManager.beginTransaction().remove(f);
                return;
            }
        }

        // Google services use Google sign-in when Play services are available
        if (("googleplus".equals(service) || "youtube".equals(service))
                && (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) == 0)) {
            // Returning after sign-in starts keeps the web view from loading; the result arrives
            // later through the SignInCallbacks methods on this activity.
            if ("googleplus".equals(service)) {
                startGoogleSignIn(2);
            } else if ("youtube".equals(service)) {
                startGoogleSignIn(3);
            }
            return;
        }

        boolean nativeLogin = false;
        // Only an authenticationMode of exactly "native" picks the form; null or any other value
        // uses the web page.
        if (serviceConfig.authenticationMode != null && serviceConfig.authenticationMode.equals("native")) {
            nativeLogin = true;
        }

        SocialAccount config = serviceConfig;
        if (nativeLogin) {
            // On the native path both fields get this activity as text watcher, so
            // afterTextChanged keeps the login button enabled only while each field holds text.
            setContentView(R.layout.service_login_native);
            TextView titleTv = (TextView) findViewById(R.id.title);
            titleTv.setText(config.getDisplayName());

            usernameField = (EditText) findViewById(R.id.username);
            usernameField.addTextChangedListener(this);
            passwordField = (EditText) findViewById(R.id.password);
            passwordField.addTextChangedListener(this);
            // Keeps the soft keyboard showing so credentials can be typed at once.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            loginButton = (Button) findViewById(R.id.login_button);
            // The config travels on the button's tag so onNativeSubmitClicked can read it back
            // from the clicked view.
            loginButton.setTag(config);
        } else {
            // Phones get a full-screen page. Tablets get a dialog layout, which updateDialogSize
            // sizes from the config.
            if (!FlipboardApplication.instance.isTablet) {
                setContentView(R.layout.service_login_web);
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                setContentView(R.layout.service_login_web_dialog);
                getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                updateDialogSize();
            }

            interceptEnabled = false;
            User user = FlipboardManager.instance.currentUser;

            // bring up login web view
            String loginUrl;
            // Both URLs target /v1/users/services for the current user with loginService set to
            // the service; with subscribe set, the pair "subscribe" and true is passed as well.
            if (subscribeAfterLogin) {
                loginUrl = FlipboardManager.instance.buildFlapUrl("/v1/users/services", user, "loginService", service,
                        "subscribe", true);
            } else {
                loginUrl = FlipboardManager.instance.buildFlapUrl("/v1/users/services", user, "loginService", service);
            }

            webView = (FLWebViewNoScale) findViewById(R.id.web_view);
            WebSettings settings = webView.getSettings();

            // Don't save passwords or form data
            settings.setSavePassword(false);
            settings.setSaveFormData(false);
            // Turning off the cache and app cache makes each login page load come from the
            // network.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAppCacheEnabled(false);

            // Optionally present the login page as a mobile browser
            if (FlipboardManager.instance.getCurrentConfig().trackSurvey) {
                // The negative lookbehind rewrites only a "Safari" token not already preceded by
                // "Mobile ". For example, "Chrome/1 Safari/537.36" becomes "Chrome/1 Mobile
                // Safari/537.36", while "Mobile Safari/537.36" is left unchanged.
                String userAgent = settings.getUserAgentString();
                if (userAgent != null) {
                    userAgent = userAgent.replaceAll("(?<!Mobile )Safari", "Mobile Safari");
                    settings.setUserAgentString(userAgent);
                }
            }

            // Every stored cookie is cleared before the page loads, so the service page starts
            // signed out and no earlier session carries over. Cookies are then accepted so the new
            // login can set its own.
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.setAcceptCookie(true);

            // The web view client gets the start time, the current user and any account the user
            // already holds for this service.
            long startTime = System.currentTimeMillis();
            ServiceAccount accountToReauth = FlipboardManager.instance.currentUser.getAccount(service);
            webView.setWebViewClient(new ServiceLoginWebViewClient(this, this, accountToReauth, startTime, user));
            // The loading dialog is shown before loadUrl so it covers the page fetch.
            ActivityDialogs.showLoadingDialog(this, service, "web", "Login Cancelled");
            webView.loadUrl(loginUrl);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Listens to register fields form and set the submit button active if the fields form is not empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read rather than s, because one watcher serves both of them. For
        // example, "bob" with an empty password leaves the button disabled.
        Editable username = usernameField.getText();
        Editable password = passwordField.getText();
        loginButton.setEnabled(username != null && username.length() > 0 && password != null && password.length() > 0);
    }

    /**
     * Expects view to be the login button, whose tag holds the SocialAccount set in onCreate.
     */
    public void onNativeSubmitClicked(View view) {
        long startTime = System.currentTimeMillis();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the authenticating dialog appears.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String username = usernameField.getText().toString();
        String password = passwordField.getText().toString();
        ActivityDialogs.showAuthenticatingDialog(this, "native", service);

        FlapClient flapClient = FlipboardManager.instance.getFlapClient();
        User user = FlipboardManager.instance.currentUser;
        SocialAccount socialAccount = (SocialAccount) view.getTag();
        NativeLoginCallback callback = new NativeLoginCallback(this, this, startTime);
        // The callback gets this activity and the start time taken at the top of this method.
        new NativeLoginRequest(flapClient, user, socialAccount).login(username, password, callback);
    }

    public void onHelpClicked(View view) {
        HelpshiftHelper.showHelp((Activity) this, null);
    }

    /**
     * Runs only when the config's retryDelay or retryCount is above zero. The first child of the
     * content frame is then sized in dp, and a zero dimension means wrap content. In portrait,
     * retryDelay and retryCount give width and height; in landscape, pageSize and pageCount do, so
     * a zero pageSize there falls back to wrap content.
     */
    private void updateDialogSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (serviceConfig.retryDelay > 0 || serviceConfig.retryCount > 0) {
            int width, height;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = serviceConfig.retryDelay;
                height = serviceConfig.retryCount;
            } else {
                width = serviceConfig.pageSize;
                height = serviceConfig.pageCount;
            }

            ViewGroup contentFrame = (ViewGroup) findViewById(android.R.id.content);
            if (contentFrame != null) {
                View contentView = contentFrame.getChildAt(0);
                if (contentView != null) {
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    if (width == 0) {
                        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        // The dp value is scaled by screen density; for example, a width of 500 at
                        // density 2.0 gives 1000 px.
                        layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, dm);
                    }
                    if (height == 0) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, dm);
                    }
               }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets use the dialog layout, so only they resize when a new orientation switches
        // between the portrait and landscape sizes.
        if (FlipboardApplication.instance.isTablet) {
            updateDialogSize();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7737 with OK posts the Google result work through the manager's delayed
        // post, and only while a Google client exists. A cancelled 7737 or 9000 closes the
        // activity with a slide-out animation.
        if (requestCode == 7737 && resultCode == RESULT_OK) {
            if (googleSignIn != null) {
                FlipboardManager.instance.postWithDelay("ServiceLoginActivity:onActivityResult:REQUEST_GOOGLE_SSO:RESULT_OK",
                        new GoogleSsoResultRunnable(this));
            }
        } else if (requestCode == 9000 && resultCode == RESULT_OK) {
            ActivityDialogs.showAlertDialog(this, "authenticating");
            // Code 9000 with OK asks the existing Google client to connect again.
            if (googleSignIn != null) {
                googleSignIn.reconnect();
            }
        } else if (requestCode == 9000 && resultCode == RESULT_CANCELED) {
            overridePendingTransition(R.anim.stack_pop, R.anim.slide_out_to_end);
            finish();
        } else if (requestCode == 7737 && resultCode == RESULT_CANCELED) {
            overridePendingTransition(R.anim.stack_pop, R.anim.slide_out_to_end);
            finish();
        }
    }

    /** Uptime of the last back press. */
    private long lastBackPressTime;

    private EditText usernameField;
    private EditText passwordField;
    private Button loginButton;
    private FLWebViewNoScale webView;



    String service;
    String discoverySource;
    boolean subscribeAfterLogin;
    boolean viewSectionAfterLogin;
    Section section;
    GooglePlusSignInClient googleSignIn;

    private SocialAccount serviceConfig;

    /**
     * Returns true only when url parses and its path ends in success.html with a query containing
     * "NYT-S=". The whole query string is then sent as the url parameter of a Flap nytimesCallback
     * URL, which the web view loads. For example, path "/a/success.html" with query
     * "NYT-S=abc&x=1" forwards "NYT-S=abc&x=1". Any other URL, or one that fails to parse, returns
     * false and loads nothing.
     */
    protected final boolean handleNytCallback(String url, User user) {
        URL parsed;
        try {
            parsed = new URL(url);
        } catch (MalformedURLException e) {
            log.warn(e);
            return false;
        }
        if (!parsed.getPath().endsWith("success.html") || parsed.getQuery() == null
                || !parsed.getQuery().contains("NYT-S=")) {
            return false;
        }
        url = FlipboardManager.instance.buildFlapUrl("/v1/users/nytimesCallback", user, "url", parsed.getQuery());
        webView.loadUrl(url);
        return true;
    }

    /**
     * Marks the result as OK and records the login for this service. It then refreshes the current
     * user's sections for this service and passes the response to finishServiceLogin with a
     * progress-dialog callback.
     */
    protected final void handleSocialLoginResult(ApiResponse response) {
        setResult(RESULT_OK);
        AndroidUtil.onServiceLoggedIn(FlipboardManager.instance.currentUser.uid, FlipboardManager.instance.appContext, service);
        // Each section whose meta service equals this service calls fetchNew(true), so content
        // from the newly linked account can appear.
        for (Section s : FlipboardManager.instance.currentUser.sections) {
            if (s.meta.service.equals(service)) {
                s.fetchNew(true);
            }
        }
        FlipboardManager.instance.finishServiceLogin(service, response, "usageSocialLogin", new ProgressDialogRequestCallback(this));
    }

    @Override
    public void onBackPressed() {
        // With no web view (the native form), back behaves normally.
        if (webView == null) {
            super.onBackPressed();
        } else {
            long eventTime = SystemClock.uptimeMillis();
            // With a web view, back first steps through the page history. A press within 400 ms of
            // the last handled one, or one made while the manager is busy, falls through to the
            // default back, which leaves the activity. For example, presses at uptimes 1000 and
            // 1300 ms: the first goes back a page and the second closes.
            if (!FlipboardManager.instance.isBusy() && eventTime - lastBackPressTime >= 400) {
                lastBackPressTime = eventTime;
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public final String getPageId() {
        return "service_login";
    }

    /** Auth scope 2 is Google+, 3 is YouTube. */
    private void startGoogleSignIn(int authScopes) {
        // One client is kept for the activity's life, and its scope is fixed when it is built; a
        // later call with a different scope reconnects the same client.
        if (googleSignIn == null) {
            googleSignIn = new GooglePlusSignInClient(this, authScopes, this);
        }
        googleSignIn.connect();
    }

    @Override
    public final void onConnected() {
    }

    @Override
    public final void onToken(int authScopeType, String token) {
        Bundle additionalLogData = new Bundle();
        String authService;
        // Maps the scope back to the service name the same way startGoogleSignIn chose it. Any
        // other scope throws, since no service could be named. The empty additionalLogData bundle
        // is passed on to the callback.
        if (authScopeType == 3) {
            authService = "youtube";
        } else if (authScopeType == 2) {
            authService = "googleplus";
        } else {
            throw new RuntimeException("Google plus sign in succeeds with a service that we don't know. authScopeType is " +
                    authScopeType);
        }
        ActivityDialogs.showAuthenticatingDialog(this, "googleplussso", authService);
        FlipboardManager.instance.loginWithGoogleToken(authService, token, new GoogleTokenCallback(this, token, additionalLogData));
    }

    @Override
    public final void onError(String errorMessage) {
        ActivityDialogs.showAlertDialog(this, "authenticating");
        String dialogTitle = getString(R.string.fl_account_login_failed_title);
        // The error dialog is shown only while the activity is resumed, so a failure that arrives
        // in the background shows no dialog.
        if (this != null && resumed) {
            ActivityDialogs.showErrorDialog(this, dialogTitle, errorMessage, true);
        }
    }
}
