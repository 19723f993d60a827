/*
 * Headless fragment that runs a Facebook SDK login and turns the resulting access token into a
 * server login, an account creation or a service connection, depending on loginMode. onCreateView
 * reads the mode and flags from the arguments and may start the login at once. startFacebookLogin
 * either opens an SDK session here or launches SSOLoginActivity. Every session change, whether
 * from FacebookSessionCallback or replayed by onResume, goes through onSessionStateChanged, which
 * tracks the granted permissions, may reopen the session to ask for publish permissions, and then
 * calls loginWithToken. loginInProgress blocks further session handling until
 * FacebookLoginResultCallback clears it.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import flipboard.app.R;
import flipboard.model.ApiResponse;
import flipboard.model.UsageTarget;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.LoginTask;
import flipboard.service.ResultCallback;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.ServiceLoginCallback;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FacebookLoginFragment extends Fragment {
    public static final FlipLog LOG = FlipLog.getLogger("servicelogin");
    public final FlipboardManager flipboardService = FlipboardManager.instance;
    /**
     * The comma-separated permission lists from the current config are split once, when the
     * fragment is built; a session counts as granting a set only if it contains every entry.
     */
    private final List<String> publishPermissions = Arrays.asList(this.flipboardService.getCurrentConfig().facebookPublishPermissions.split(","));
    private final List<String> readPermissions = Arrays.asList(this.flipboardService.getCurrentConfig().facebookReadPermissions.split(","));
    /**
     * When true, a session that has read but not publish permissions is reopened to ask for
     * publish ones instead of logging in with the read-only token.
     */
    private boolean getAllPermissions;
    private UiLifecycleHelper lifecycleHelper;
    /**
     * Optional; it is notified after every session event that ends in CLOSED_LOGIN_FAILED.
     */
    LoginFinishCallback finishCallback;
    public String errorMessage;
    public String extraText;
    boolean finishOnComplete;
    /**
     * Set by loginWithToken and cleared by the result callback. While it is set,
     * onSessionStateChanged ignores every event, so repeated session callbacks during the request
     * cannot start a second login.
     */
    AtomicBoolean loginInProgress = new AtomicBoolean();
    public ServiceLoginCallback loginErrorHandler = null;
    LoginMode loginMode;
    private boolean openNewSession;
    /**
     * Both granted flags are recomputed on each event that carries a permission list. readGranted
     * also decides whether a reopened session asks for publish or for read permissions.
     */
    private boolean publishGranted;
    private boolean readGranted;
    /**
     * Set only in relogin mode. While it is still set, a session that already holds both
     * permission sets reports errorMessage to loginErrorHandler instead of logging in; it is
     * cleared when publish permissions turn out to be missing.
     */
    private boolean reloginPending;
    Section selectedAccount;
    private Session.StatusCallback sessionCallback = new FacebookSessionCallback(this);
    boolean startSectionAfter;
    /**
     * Set only when SSOLoginActivity is used. In add-account mode, only then does the failure
     * replayed by onResume finish the activity.
     */
    private boolean ssoLaunched;
    String inviteString;
    public UsageTarget usageTarget = UsageTarget.app;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleHelper = new UiLifecycleHelper(getActivity(), this.sessionCallback);
        this.lifecycleHelper.onCreate(savedInstanceState);
        Session session = Session.getActiveSession();
        if (session != null && session.getState() != null && session.getState() != SessionState.CLOSED && session.getState() != SessionState.CLOSED_LOGIN_FAILED) {
            session.closeAndClearTokenInformation();
        }
    }

    /**
     * A missing boolean argument defaults to starting the section and finishing the activity on
     * success, and to neither opening a session nor asking for all permissions. Null invite and
     * error strings become empty. With no arguments at all, the mode is LOGIN_TO_FLIPBOARD and the
     * other fields keep their defaults. Returning null gives the fragment no view.
     */
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle savedInstanceState) {
        if (getArguments() != null) {
            this.loginMode = (LoginMode) getArguments().getSerializable("fragmentAction");
            this.startSectionAfter = getArguments().getBoolean("startSectionAfterSuccess", true);
            this.finishOnComplete = getArguments().getBoolean("finishActivityOnComplete", true);
            this.openNewSession = getArguments().getBoolean("openNewSessionOnCreate", false);
            this.getAllPermissions = getArguments().getBoolean("getAllPermissions", false);
            this.inviteString = getArguments().getString("invteString");
            if (this.inviteString == null) {
                this.inviteString = "";
            }
            this.errorMessage = getArguments().getString("errorMessage");
            if (this.errorMessage == null) {
                this.errorMessage = "";
            }
        } else {
            this.loginMode = LoginMode.LOGIN_TO_FLIPBOARD;
        }
        // Relogin mode overrides the arguments: it always opens a session, asks for all
        // permissions, leaves the activity open after success and marks the relogin as pending.
        if (this.loginMode == LoginMode.RELOGIN_TO_FACEBOOK_SERVICE) {
            this.getAllPermissions = true;
            this.openNewSession = true;
            this.finishOnComplete = false;
            this.startSectionAfter = false;
            this.reloginPending = true;
        }
        if (this.openNewSession) {
            startFacebookLogin();
        }
        return null;
    }

    /**
     * When isPackageInstalled reports the checked package, the SDK session is opened directly.
     * Otherwise the host activity starts SSOLoginActivity for result with request code 7738 and a
     * fade-in transition, and ssoLaunched is recorded.
     */
    public final void startFacebookLogin() {
        if (AndroidUtil.isPackageInstalled("com.facebook.katana")) {
            openFacebookSession();
            return;
        }
        this.ssoLaunched = true;
        Intent intent = new Intent(getActivity(), SSOLoginActivity.class);
        getActivity().startActivityForResult(intent, 7738);
        getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }

    /**
     * Closes an open active session and installs a fresh one built with the app id from resources,
     * then opens it from this fragment with the shared callback. The first pass asks for read
     * permissions; once readGranted is true, a second call asks for publish permissions, so the
     * two sets are requested in separate steps.
     */
    private void openFacebookSession() {
        Session session = Session.getActiveSession();
        if (session.isOpened()) {
            session.closeAndClearTokenInformation();
        }
        Session.setActiveSession(new Session.Builder(getActivity()).setApplicationId(getActivity().getString(R.string.facebook_app_id)).build());
        session = Session.getActiveSession();
        if (this.readGranted) {
            session.openForPublish(new Session.OpenRequest((Fragment) this).setCallback(this.sessionCallback).setPermissions(this.publishPermissions));
            return;
        }
        session.openForRead(new Session.OpenRequest((Fragment) this).setCallback(this.sessionCallback).setPermissions(this.readPermissions));
    }

    /**
     * Example: the first open comes back with only read permissions, so readGranted is true and
     * publishGranted is false. If getAllPermissions is set, this clears reloginPending and reopens
     * the session for publish, and the next OPENED event with both sets granted calls
     * loginWithToken. Without getAllPermissions, the read-only token is used at once.
     */
    protected final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        if (this.loginInProgress.get()) {
            return;
        }
        // The flags change only when the session reports a permission list; otherwise the values
        // from the previous event stand.
        if (!(session == null || session.getPermissions() == null)) {
            if (session.getPermissions().containsAll(this.readPermissions)) {
                this.readGranted = true;
            } else {
                this.readGranted = false;
            }
            if (session.getPermissions().containsAll(this.publishPermissions)) {
                this.publishGranted = true;
            } else {
                this.publishGranted = false;
            }
        }
        if (session.isOpened()) {
            if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
                if (this.readGranted) {
                    if (this.publishGranted) {
                        // Logs in unless a relogin is still pending. In that case the session
                        // already held every permission, and errorMessage goes to
                        // loginErrorHandler if one is set.
                        if (!this.reloginPending || this.loginMode != LoginMode.RELOGIN_TO_FACEBOOK_SERVICE) {
                            loginWithToken(session.getAccessToken());
                        } else if (this.loginErrorHandler != null) {
                            this.loginErrorHandler.onError(this.errorMessage);
                        }
                    } else {
                        this.reloginPending = false;
                        if (this.getAllPermissions) {
                            openFacebookSession();
                        } else {
                            loginWithToken(session.getAccessToken());
                        }
                    }
                }
            }
        }
        // Failures are classified by the exact exception message. Cancel or denial finishes the
        // activity only in add-account mode; the marker from onResume does so only if
        // SSOLoginActivity was launched; and an exception with no message finishes it in every
        // mode. Other messages finish nothing.
        if (session.isClosed()) {
            if (state == SessionState.CLOSED_LOGIN_FAILED) {
                if (exception != null) {
                    String exceptionMsg = exception.getMessage();
                    if (exceptionMsg != null) {
                        if (exceptionMsg.equals("User canceled operation.") || exceptionMsg.equals("User canceled log in.")) {
                            if (this.loginMode == LoginMode.ADD_TO_EXISTING_ACCOUNT) {
                                finishActivity();
                            }
                        } else if (exceptionMsg.equals("The user denied the app")) {
                            if (this.loginMode == LoginMode.ADD_TO_EXISTING_ACCOUNT) {
                                finishActivity();
                            }
                        } else if (exceptionMsg.equals("called from onResume()")) {
                            if (this.loginMode == LoginMode.ADD_TO_EXISTING_ACCOUNT && this.ssoLaunched) {
                                finishActivity();
                            }
                        }
                    } else {
                        LOG.error("FacebookAuthenticateFragment - failed with no error message, exception: " + exception);
                        finishActivity();
                    }
                }
                // This runs for every CLOSED_LOGIN_FAILED event, whichever branch above was taken,
                // and even when there is no exception.
                if (this.finishCallback != null) {
                    this.finishCallback.onFinished();
                }
            }
        }
    }

    /**
     * Does nothing when getActivity returns null, as it does once the fragment is detached.
     */
    private void finishActivity() {
        Activity a = getActivity();
        if (a != null) {
            a.finish();
        }
    }

    /**
     * Replays the current opened or closed session through onSessionStateChanged with a marker
     * exception whose message the failure branch recognizes, before the lifecycle helper resumes.
     */
    public final void onResume() {
        super.onResume();
        Session session = Session.getActiveSession();
        if (session != null && (session.isOpened() || session.isClosed())) {
            onSessionStateChanged(session, session.getState(), new Exception("called from onResume()"));
        }
        this.lifecycleHelper.onResume();
    }

    /**
     * Marks a login in progress, shows the loading dialog, then chooses the endpoint by mode:
     * create and login each have their own endpoint, while relogin and add-to-existing share the
     * connect endpoint. Each LoginTask path reports to a new FacebookLoginResultCallback.
     */
    private void loginWithToken(String accessToken) {
        this.loginInProgress.set(true);
        ActivityDialogs.showLoadingDialog((FlipboardActivity) getActivity(), "facebook", "native", "FlipSSOWithToken Cancelled");
        ResultCallback<ApiResponse> onFlipboardLogin;
        switch (this.loginMode) {
            case CREATE_FLIPBOARD_ACCOUNT: {
                // In create mode, if the current user already has a facebook account, no token
                // login is made. Creation goes through createSso with that account's user id, and
                // the outcome arrives in CreateAccountListener.
                if (this.flipboardService.currentUser.getAccount("facebook") != null) {
                    ActivityDialogs.showAlertDialog((FlipboardActivity) getActivity(), "loading");
                    ServiceAccount sectionInfo = this.flipboardService.currentUser.getAccount("facebook");
                    if (sectionInfo == null) {
                        this.loginInProgress.set(false);
                        return;
                    } else {
                        this.flipboardService.createSso(sectionInfo.info.userId, new CreateAccountListener(this));
                        return;
                    }
                }
                onFlipboardLogin = createLoginCallback();
                FlapClient flapClient = this.flipboardService;
                new LoginTask(flapClient, flapClient.flapConfig.currentUser).login("facebook", accessToken, "/v1/flipboard/createWithSSOWithToken", onFlipboardLogin);
                return;
            }
            case LOGIN_TO_FLIPBOARD: {
                onFlipboardLogin = createLoginCallback();
                FlapClient flapClient = this.flipboardService;
                new LoginTask(flapClient, flapClient.flapConfig.currentUser).login("facebook", accessToken, "/v1/flipboard/loginWithSSOWithToken", onFlipboardLogin);
                return;
            }
            case RELOGIN_TO_FACEBOOK_SERVICE:
                new LoginTask(this.flipboardService, this.flipboardService.flapConfig.currentUser).login("facebook", accessToken, "/v1/flipboard/connectWithSSOWithToken", createLoginCallback());
                return;
            case ADD_TO_EXISTING_ACCOUNT:
                new LoginTask(this.flipboardService, this.flipboardService.flapConfig.currentUser).login("facebook", accessToken, "/v1/flipboard/connectWithSSOWithToken", createLoginCallback());
                return;
            default:
                return;
        }
    }

    private ResultCallback<ApiResponse> createLoginCallback() {
        return new FacebookLoginResultCallback(this);
    }

    /**
     * Forwards results to the lifecycle helper so that the SDK can finish a login it started from
     * this fragment.
     */
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        this.lifecycleHelper.onActivityResult(requestCode, responseCode, data);
    }

    public final void onPause() {
        super.onPause();
        this.lifecycleHelper.onPause();
    }

    public final void onDestroy() {
        super.onDestroy();
        this.lifecycleHelper.onDestroy();
    }

    /**
     * A RuntimeException from the helper while saving state is logged as a warning and not
     * rethrown.
     */
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            this.lifecycleHelper.onSaveInstanceState(outState);
        } catch (RuntimeException ex) {
            FlipLog.MAIN.warn(ex);
        }
    }
}
