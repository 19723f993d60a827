/*
 * Shows a feed item's source page in an embedded web view, with a loading indicator, back
 * navigation through the page's history, and an optional service prompt above the page. The
 * constructors call initWebView, which configures the web view and attaches WebDetailViewClient;
 * that client's page callbacks show and hide the indicator. Tablets use the text loading view as
 * the indicator and phones use the spinner. When a prompt is bound, this view also receives touch
 * moves and slides the page to hide or reveal the prompt, while the animating flag keeps to one
 * slide at a time.
 */
package flipboard.gui.item;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLWebView;
import flipboard.gui.ServicePromptView;
import flipboard.gui.TouchListener;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.io.NetworkUtil;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.util.FlipLog;

public final class WebDetailView extends ItemDetailView implements TouchListener {

    /**
     * Static so that WebDetailViewClient can call it. It changes nothing when the indicator is
     * already visible, so repeated page starts do not restart the fade-in.
     */
    static void showLoadingIndicator(WebDetailView detailView) {
        FlipboardManager.logUIThreadCheck("WebDetailView:showLoadingIndicator");
        View view;
        // Either view stays null when initWebView never ran for this item, and then nothing
        // happens.
        if(FlipboardApplication.instance.isTablet)
            view = detailView.loadingView;
        else
        view = detailView.busyView;
        if(view != null && view.getVisibility() != View.VISIBLE) {
            if(detailView.shouldAnimate())
                view.startAnimation(AnimationUtils.loadAnimation(detailView.getContext(), android.R.anim.fade_in));
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The constructor without an item always sets up the web view, leaving loading a page to a
     * later loadUrl call.
     */
    public WebDetailView(Activity activity) {
        super(activity, null);
        initialize();
        initWebView();
    }

    /**
     * A status item, or an item without a source URL, gets no web view setup and no load, so
     * webView and both indicators stay null. feeditem itself cannot be null here, since its
     * itemType is read.
     */
    public WebDetailView(Activity activity, FeedItem feeditem) {
        super(activity, feeditem);
        initialize();
        if(!"status".equals(feeditem.itemType) && feeditem.sourceUrl != null) {
            initWebView();
            loadUrl(feeditem.sourceUrl);
        }
    }

    /**
     * The API level 11 target matches setDisplayZoomControls, which that level introduced.
     */
    @TargetApi(11)
    private void initWebView() {
        Activity activity = (Activity)getContext();
        // The layout chosen by getLayoutId has to contain the web preview, the spinner and the
        // text loading view under these ids.
        webView = (FLWebView)findViewById(R.id.web_preview);
        WebSettings websettings = webView.getSettings();
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden. Overview mode with
        // a wide viewport opens pages zoomed out to their full width.
        websettings.setBuiltInZoomControls(true);
        websettings.setSupportZoom(true);
        websettings.setDisplayZoomControls(false);
        websettings.setLoadWithOverviewMode(true);
        websettings.setUseWideViewPort(true);
        websettings.setPluginState(WebSettings.PluginState.ON);
        websettings.setSupportMultipleWindows(true);
        webView.setScrollBarStyle(0);
        busyView = (FLBusyView)findViewById(R.id.loading_indicator_spinner);
        loadingView = findViewById(R.id.loading_indicator_with_text);
        webView.setWebViewClient(new WebDetailViewClient(this, activity));
        // Touch moves are registered to this view only when a prompt exists.
        if(servicePrompt != null)
            webView.setTouchListener(this);
    }

    public final void loadUrl(String s) {
        // Offline, the page is not requested; a failure toast appears and the indicator is hidden.
        // webView has to be set up before this is called.
        if(NetworkUtil.NetworkStatus.isConnected()) {
            webView.loadUrl(s);
            return;
        } else {
            FlipboardToast.showFailure((FlipboardActivity)getContext(), getContext().getResources().getString(R.string.network_not_available));
            hideLoadingIndicator();
            return;
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any page still loading when the view leaves the window. The null check covers
        // items whose web view was never set up.
        if(webView != null)
            webView.stopLoading();
    }

    @Override
    protected final int getLayoutId() {
        int i;
        if(tabletLayout)
            i = R.layout.detail_item_web_tablet;
        else
        i = R.layout.detail_item_web;
        return i;
    }

    @Override
    protected final void setupViews() {
        // Only phones configure an in-layout action bar, so actionBar stays null on tablets and is
        // read only in phone branches.
        if(!tabletLayout) {
            actionBar = (FLActionBar)findViewById(R.id.action_bar);
            actionBar.inflateHomeButton(true, false);
            actionBar.setSeparator(true, false);
            actionBar.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
        ServicePromptView serviceprompt = (ServicePromptView)findViewById(R.id.service_prompt);
        // The prompt is kept only when the layout has one, an item exists and bindService accepts
        // the item's parentId. On phones, the action bar separator is then turned off.
        if(serviceprompt != null && item != null && serviceprompt.bindService(item.parentId, false)) {
            if(!tabletLayout)
                actionBar.setSeparator(false, false);
            servicePrompt = serviceprompt;
        }
    }

    @Override
    public final boolean handleBack() {
        FLActionBar flactionbar = ((FlipboardActivity)getContext()).getFLActionBar();
        long l = SystemClock.uptimeMillis();
        // Back navigates the page history only when the action bar shows no overflow text, no
        // multi-touch is in progress, and at least 400 ms have passed since the last accepted
        // press. Presses at 1000 ms and 1300 ms let only the first navigate; the second returns
        // false.
        if((flactionbar == null || !flactionbar.showOverflowText) && !service.isMultiTouch() && l - lastBackPressTime >= 400L) {
            // The time is stored before the history check, so a press with nothing to go back to
            // still starts a new 400 ms window.
            lastBackPressTime = l;
            if(webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onWindowFocusChanged(boolean flag) {
        // On regaining focus, the prompt is hidden for a subscription service when the user's
        // account is connected.
        if(flag && servicePrompt != null && item != null) {
            ServicePromptView serviceprompt = servicePrompt;
            String s = item.parentId;
            if(s != null) {
                SocialAccount socialaccount = FlipboardManager.instance.getServiceConfig(s);
                ServiceAccount serviceaccount = FlipboardManager.instance.currentUser.getAccount(s);
                // 8 is GONE. A prompt hidden for full access drops its reference, so later drags
                // no longer move it; one hidden by a drag stays reachable by pull-to-show.
                if(socialaccount.isSubscriptionService && serviceaccount != null && serviceaccount.hasFullAccess()) {
                    serviceprompt.setVisibility(View.GONE);
                    servicePrompt = null;
                }
            }
        }
    }

    public final FLWebView getWebView() {
        return webView;
    }

    @Override
    public final void onTouchMove(FLWebView flwebview, float f, float scrollDelta) {
        if(flwebview != webView)
            return;
        if(servicePrompt != null) {
            // With the prompt showing and no slide running, a negative f slides the page up by the
            // prompt's measured height over 300 ms.
            if(!animating && servicePrompt.getVisibility() == View.VISIBLE && f < 0.0F) {
                animating = true;
                TranslateAnimation slideUp = new TranslateAnimation(0.0F, 0.0F, 0.0F, -servicePrompt.getMeasuredHeight());
                slideUp.setDuration(300L);
                // Fill-after holds the page at its raised offset until HidePromptRunnable clears
                // the animation.
                slideUp.setFillAfter(true);
                flwebview.startAnimation(slideUp);
                // The delay equals the slide's duration, so the prompt is hidden as the slide
                // ends.
                service.postDelayedToMain(300L, new HidePromptRunnable(this, flwebview));
                return;
            }
            // The prompt comes back only for f above 150 with scrollDelta exactly 0 and the page scrolled
            // to the top. It is made visible first, then the page slides down from minus its
            // height to 0.
            if(!animating && servicePrompt.getVisibility() != View.VISIBLE && f > 150F && scrollDelta == 0.0F && flwebview.getScrollY() == 0) {
                animating = true;
                servicePrompt.setVisibility(View.VISIBLE);
                TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, -servicePrompt.getMeasuredHeight(), 0.0F);
                translateanimation.setDuration(300L);
                translateanimation.setFillAfter(true);
                translateanimation.setAnimationListener(new ShowPromptAnimationListener(this));
                // setAnimation only attaches the slide, which begins when the page is next drawn.
                // The prompt is already visible at that point.
                flwebview.setAnimation(translateanimation);
                return;
            }
        }
    }

    /**
     * Unlike showLoadingIndicator, this defers the fade to the main thread through
     * FadeOutRunnable. It does nothing when the chosen indicator is null or not visible.
     */
    public final void hideLoadingIndicator() {
        View view;
        if(FlipboardApplication.instance.isTablet)
            view = loadingView;
        else
        view = busyView;
        if(view != null && view.getVisibility() == View.VISIBLE)
            service.postToMainThread(new FadeOutRunnable(this, view));
    }

    private final boolean tabletLayout = FlipboardApplication.instance.isTablet;
    /**
     * Uptime in milliseconds of the last back press that passed handleBack's checks; it starts at
     * 0.
     */
    private long lastBackPressTime;
    public FLWebView webView;
    FLBusyView busyView;
    View loadingView;
    final FlipboardManager service = FlipboardManager.instance;
    /**
     * Set only by setupViews when binding succeeds. onWindowFocusChanged sets it to null once the
     * account has full access.
     */
    ServicePromptView servicePrompt;
    /**
     * Set when a prompt slide starts and checked so that a second slide cannot start meanwhile.
     * HidePromptRunnable clears it after a hide.
     */
    boolean animating;
    private FLActionBar actionBar;
    public static final FlipLog LOG = FlipLog.getLogger("webdetailview");

}
