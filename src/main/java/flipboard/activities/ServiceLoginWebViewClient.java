/*
 * Drives a login web view in one of two flows, picked by the constructor used. The sign-in
 * constructor leaves the linking fields null and takes the start time and current user itself,
 * while the linking constructor gets both from its caller. Links pass through
 * shouldOverrideUrlLoading, where the linking flow may consume a New York Times callback first.
 * Replies carried in flipboard: links go to handleFlipboardProtocol, which passes them to the
 * linking activity or to FlipboardManager.completeLogin, and every failure ends in showLoginError.
 */
package flipboard.activities;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import flipboard.app.R;
import flipboard.json.ConfigParser;
import flipboard.model.ApiResponse;
import flipboard.model.SocialAccount;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.service.JobStatus;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.util.Observer;
import flipboard.util.WebViewClientBase;

/**
 * Web view client of the web login pages: signing in to Flipboard through another service
 * (SSOLoginActivity) and linking a service to the user (ServiceLoginActivity). The loading dialog
 * goes once a page is shown. The login ends when the page opens a flipboard: link whose "json"
 * parameter holds the server's login reply; a reply without success shows its error message.
 */
public class ServiceLoginWebViewClient extends WebViewClientBase {
    /**
     * The activity told about every outcome in either flow; both constructors set it to the passed
     * activity.
     */
    final FlipboardActivity activity;
    /** Set for the Flipboard sign-in flow. */
    final SSOLoginActivity ssoLoginActivity;
    final SocialAccount serviceConfig;
    /** Set for the service linking flow. */
    final ServiceLoginActivity serviceLoginActivity;
    final ServiceAccount accountToReauth;
    /**
     * Start of the login attempt: the sign-in constructor uses the current time, the linking
     * constructor the value it is given.
     */
    final long startTime;
    final User user;

    /**
     * Sign-in flow: serviceLoginActivity stays null, so the callback check is skipped and
     * handleFlipboardProtocol completes the login itself.
     */
    ServiceLoginWebViewClient(SSOLoginActivity activity, SSOLoginActivity ssoLoginActivity, SocialAccount serviceConfig) {
        super(activity);
        this.activity = activity;
        this.ssoLoginActivity = ssoLoginActivity;
        this.serviceConfig = serviceConfig;
        this.serviceLoginActivity = null;
        this.accountToReauth = null;
        this.startTime = System.currentTimeMillis();
        this.user = FlipboardManager.instance.currentUser;
    }

    ServiceLoginWebViewClient(ServiceLoginActivity activity, ServiceLoginActivity serviceLoginActivity, ServiceAccount accountToReauth, long startTime, User user) {
        super(activity);
        this.activity = activity;
        this.ssoLoginActivity = null;
        this.serviceConfig = null;
        this.serviceLoginActivity = serviceLoginActivity;
        this.accountToReauth = accountToReauth;
        this.startTime = startTime;
        this.user = user;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ActivityDialogs.showAlertDialog(this.activity, "loading");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ActivityDialogs.showAlertDialog(this.activity, "loading");
        // A load error shows the WebView's description as the message.
        showLoginError(description);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The New York Times login finishes on its own success page, which goes back to the server.
        if (this.serviceLoginActivity != null && url != null && this.serviceLoginActivity.handleNytCallback(url, this.user)) {
            // true tells the WebView not to load the URL itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    protected boolean handleFlipboardProtocol(String url, WebView webView) throws UnsupportedEncodingException {
        // The "flipboard:" prefix lets Uri parse url so its decoded "json" query parameter can be
        // read; without one, the base class handles the link.
        String json = Uri.parse("flipboard:" + url).getQueryParameter("json");
        if (json == null) {
            return super.handleFlipboardProtocol(url, webView);
        }
        ApiResponse response;
        try {
            response = new ConfigParser(json).readApiResponse();
        } catch (IOException e) {
            // An unreadable reply is logged and then treated like a failed one, with no message.
            logger.warn(e);
            response = null;
        }
        if (response == null || !response.success) {
            showLoginError(response != null ? response.errorMessage : null);
        } else if (this.serviceLoginActivity != null) {
            // Linking flow: the activity handles the successful reply itself.
            this.serviceLoginActivity.handleSocialLoginResult(response);
        } else {
            // Sign-in flow: completeLogin reports through this observer, and its result is moved
            // to the main thread before the activity is touched.
            FlipboardManager.instance.completeLogin(response, new Observer<FlipboardManager, JobStatus, Object>() {
                @Override
                public void onChanged(FlipboardManager manager, final JobStatus status, final Object arg) {
                    manager.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (status == JobStatus.SUCCEEDED) {
                                // Success returns RESULT_OK to the caller and closes the login
                                // screen; any other status shows arg as the error text.
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            } else {
                                showLoginError(arg != null ? String.valueOf(arg) : null);
                            }
                        }
                    });
                }
            });
        }
        // Every link that carries a json parameter is consumed here, whatever the outcome.
        return true;
    }

    private void showLoginError(String message) {
        // The error dialog is shown only while the activity is resumed; otherwise the failure
        // shows nothing.
        if (this.activity.resumed) {
            ActivityDialogs.showErrorDialog(this.activity, this.activity.getString(R.string.fl_account_login_failed_title), message, true);
        }
    }
}
