/*
 * Opens a web login for one fixed social service inside a WebView: it looks up the service config,
 * picks a full-screen layout on phones or a dialog layout on tablets, clears stored cookies, shows
 * a loading dialog and loads a server login URL built for the current user. Page results are
 * handled by a web view client built with this activity and the config. On tablets the dialog size
 * comes from config fields and is recomputed on every configuration change.
 */
package flipboard.activities;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.SocialAccount;
import flipboard.service.ActivityDialogs;
import flipboard.service.FlipboardManager;
import flipboard.util.FlipLog;

public class SSOLoginActivity extends FlipboardActivity {
    /**
     * Used for the config lookup, the login URL parameter and the loading dialog.
     */
    private final String serviceName = "facebook";
    private SocialAccount serviceConfig;
    public static FlipLog ssoLogger = FlipLog.getLogger("servicelogin");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isFinishing()) {
            serviceConfig = manager.getServiceConfig(serviceName);
            // Without a config the activity logs and finishes before any layout is set, since
            // applyDialogSize and the web view client both need the config.
            if (serviceConfig == null) {
                FlipLog.MAIN.error("No service config in LoginActvity for service=%s", serviceName);
                finish();
                return;
            }

            final SocialAccount rowInfo = serviceConfig;
            if (!FlipboardApplication.instance.isTablet) {
                setContentView(R.layout.service_login_web);
                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                setContentView(R.layout.service_login_web_dialog);
                getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Runs after setContentView, because it resizes the layout's first child.
                applyDialogSize();
            }
            interceptEnabled = false;
            final String loginUrl = FlipboardManager.instance.buildFlapUrl("/v1/flipboard/loginWithSSO", manager.currentUser, "service", serviceName);

            final WebView webView = (WebView)findViewById(R.id.web_view);
            WebSettings webSettings = webView.getSettings();
            // Passwords are not saved and pages are never served from cache, so each login loads
            // fresh.
            webSettings.setSavePassword(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setAppCacheEnabled(false);

            // start the login page without any stored cookies
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            // removeAllCookie clears every cookie in the app's WebView store, not only this
            // service's.
            cookieManager.removeAllCookie();

            webView.setWebViewClient(new ServiceLoginWebViewClient(this, this, rowInfo));
            // The loading dialog is shown before the page request starts.
            ActivityDialogs.showLoadingDialog(this, serviceName, "web,", "FlipSSOLogin Cancelled");
            webView.loadUrl(loginUrl);
        }
    }

    @Override
    public final String getPageId() {
        return "login";
    }

    @Override
    protected final void onAfterBackPressed() {
        overridePendingTransition(0, R.anim.fade_out);
    }

    private void applyDialogSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = 0;
        int height = 0;
        // Sizes apply only when a portrait field is positive; if both are zero, nothing changes
        // even in landscape. A zero in the chosen pair means wrap content; other values are dp, so
        // 500 at density 2.0 becomes 1000 px.
        if (serviceConfig.retryDelay > 0 || serviceConfig.retryCount > 0) {
            // retryDelay and retryCount are reused as the portrait width and height.
            // pageSize and pageCount are reused in the same way for landscape orientation.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = serviceConfig.retryDelay;
                height = serviceConfig.retryCount;
            } else {
                width = serviceConfig.pageSize;
                height = serviceConfig.pageCount;
            }
            ViewGroup parentView = (ViewGroup)findViewById(android.R.id.content);
            View dialogView = parentView.getChildAt(0);
            ViewGroup.LayoutParams params = dialogView.getLayoutParams();
            if (width == 0) {
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, metrics);
            }
            if (height == 0) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, metrics);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Phones use the full-screen layout, so only tablets resize.
        if (FlipboardApplication.instance.isTablet) {
            applyDialogSize();
        }
    }
}
