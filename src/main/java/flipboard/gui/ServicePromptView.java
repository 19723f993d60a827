/*
 * Fills a prompt panel for a subscription service section from the service's config and the
 * current user's account. bindService chooses one of three layouts. An account without full access
 * sees an upgrade or subscribe pitch, no account sees a sign-in pitch, and a fully signed-in user
 * sees their name and description only when details are requested. Most strings come in two
 * variants, chosen by a legacy-layout flag, and are localized through the manager before use.
 */
package flipboard.gui;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.AppConfig;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.util.StringUtil;

/**
 * Shows a prompt for a service section.
 */
public class ServicePromptView extends LinearLayout {
    /**
     * These four views are found in onFinishInflate. bindService dereferences them, so it must not
     * run before the layout has been inflated.
     */
    TextView primaryText;
    TextView secondaryText;
    FLButton actionButton;
    FLTextViewInterface nameView;

    public ServicePromptView(Context context) {
        super(context);
    }

    public ServicePromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actionButton = (FLButton) findViewById(R.id.service_button);
        primaryText = (TextView) findViewById(R.id.service_prompt_text1);
        secondaryText = (TextView) findViewById(R.id.service_prompt_text2);
        nameView = (FLLabelTextView) findViewById(R.id.service_prompt_name);
    }

    /**
     * Returns the string with the first occurrence of pattern colored by the text_white resource,
     * as a Spannable. A null argument or no match returns the string unchanged. For example, "Sign
     * in now" with pattern "in" matches at index 5, because the "i" in "Sign" is followed by "g";
     * the span covers 5 to 7.
     */
    private CharSequence highlightMatch(String string, String pattern) {
        if (pattern == null || string == null) {
            return string;
        }
        int startIndex = string.indexOf(pattern);
        if (startIndex < 0) {
            return string;
        } else {
            Spannable content = new SpannableString(string);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge from taking the
            // color.
            content.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.text_white)),
                            startIndex, startIndex + pattern.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return content;
        }
    }

    /**
     * Binds the prompt for the given service and returns whether it has been filled in.
     */
    public final boolean bindService(String serviceId, boolean showDetails) {
        // The result stays false, and the view's visibility and texts stay as they were, in three
        // cases: a null id, a service that is not a subscription service, or a fully signed-in
        // user when showDetails is false.
        boolean modified = false;
        // Runs on every call, before any check, so the view's own click listener is always
        // replaced.
        setOnClickListener(new ServicePromptNoOpClickListener(this));
        if (serviceId != null) {
            // The id must resolve to a config, since its flag is read at once.
            SocialAccount config = FlipboardManager.instance.getServiceConfig(serviceId);
            // Only subscription services get a prompt at all.
            if (config.isSubscriptionService){
                ServiceAccount user = FlipboardManager.instance.currentUser.getAccount(serviceId);
                // Legacy strings apply only when the legacy path is on and either there is no
                // account or the account's info asks for the title bar when logged in. For
                // example, on the legacy path an account with that flag false gets the NoSub
                // variants.
                boolean legacyLayout = FlipboardManager.useLegacyPath &&
                                (user == null || user.info.showTitlebarWhenLoggedIn);
                // Selects which container fields feed the secondary text, and the primary text
                // when there is no account, in the branches below.
                boolean bypassGuard = FlipboardApplication.instance.isBypassGuard();
                // Covers both a missing account and one without full access. Either way the panel
                // becomes visible and both texts get tappable links.
                if (user == null || !user.hasFullAccess()) {
                        /*
                        * not signed in
                        */
                    setVisibility(View.VISIBLE);
                    // LinkMovementMethod makes links produced by Html.fromHtml respond to taps.
                    primaryText.setMovementMethod(LinkMovementMethod.getInstance());
                    secondaryText.setMovementMethod(LinkMovementMethod.getInstance());

                    // With an account, its icon, name and description fill the header, and
                    // hasAccessLimit chooses between the upgrade and subscribe pitches.
                    if (user != null) {
                        ((FLImageView) findViewById(R.id.service_prompt_icon)).setImage(user.getTitle());
                        nameView.setText(user.info.name);
                        ((TextView) findViewById(R.id.service_prompt_description)).setText(user.info.description);
                        CharSequence about;
                        // The upgrade pitch sets no action button, so the button keeps the
                        // visibility, text and listener it had from the layout or an earlier bind.
                        if (user.hasAccessLimit()) {
                            about = highlightMatch(FlipboardManager.instance.localizeString(
                                    legacyLayout ? config.callToActionLeadPromptUpgrade : config.callToActionLeadPromptUpgradeNoSub),
                                    FlipboardManager.instance.localizeString(
                                            legacyLayout ? config.callToActionLeadPromptUpgradeBoldSubstring : config.callToActionLeadPromptUpgradeBoldSubstringNoSub));
                            String mediaString = bypassGuard ?
                                            FlipboardManager.instance.localizeString(
                                                    legacyLayout ? config.containerVideoUrl : config.containerEditorUrl) :
                                            FlipboardManager.instance.localizeString(
                                                    legacyLayout ? config.containerMediaUrl : config.containerEditorName);
                            // Secondary text is shown only for a non-null, non-empty string, which
                            // is parsed as HTML.
                            if (mediaString != null && mediaString.length() > 0) {
                                secondaryText.setVisibility(View.VISIBLE);
                                secondaryText.setText(Html.fromHtml(mediaString));
                            } else {
                                secondaryText.setVisibility(View.GONE);
                            }
                        } else {
                            about = highlightMatch(FlipboardManager.instance.localizeString(
                                    legacyLayout ? config.callToActionLeadPromptSubscribe : config.callToActionLeadPromptSubscribeNoSub),
                                    FlipboardManager.instance.localizeString(
                                        legacyLayout ? config.callToActionLeadPromptSubscribeBoldSubstring : config.callToActionLeadPromptSubscribeBoldSubstringNoSub));

                            String mediaString = bypassGuard ?
                                    FlipboardManager.instance.localizeString(
                                            legacyLayout ? config.containerStatusUrl : config.containerPublisherUrl) :
                                    FlipboardManager.instance.localizeString(
                                            legacyLayout ? config.containerFaqUrl : config.containerPublisherName);

                            if (mediaString != null && mediaString.length() > 0) {
                                secondaryText.setVisibility(View.VISIBLE);
                                secondaryText.setText(Html.fromHtml(mediaString));
                            } else {
                                secondaryText.setVisibility(View.GONE);
                            }

                            String buttonText = FlipboardManager.instance.localizeString(
                                    legacyLayout ? config.callToActionButtonTitleForNonSubscriber : config.callToActionButtonTitleForNonSubscriberNoSub);
                            String buttonUrl = legacyLayout ? config.callToActionButtonLinkForNonSubscriber : config.callToActionButtonLinkForNonSubscriberNoSub;
                            // The button needs non-empty text and a non-null link. The link goes
                            // to the click listener unchanged.
                            if (buttonText != null && buttonText.length() > 0 && buttonUrl != null) {
                                actionButton.setVisibility(View.VISIBLE);
                                actionButton.setText(buttonText);
                                actionButton.setOnClickListener(new OpenUrlClickListener(this, buttonUrl));
                            } else {
                                actionButton.setVisibility(View.GONE);
                            }
                        }
                        // about is either a Spannable from highlightMatch or the plain string.
                        // Null or empty hides the primary text.
                        if (about != null && about.length() > 0) {
                            primaryText.setVisibility(View.VISIBLE);
                            primaryText.setText(about);
                        } else {
                            primaryText.setVisibility(View.GONE);
                        }
                    } else {
                        // Without an account, the service config supplies the icon and the name
                        // view is hidden. The sign-in pitch goes into the description view rather
                        // than the primary text.
                        primaryText.setVisibility(View.GONE);
                        ((FLImageView) findViewById(R.id.service_prompt_icon)).setImage(config.getTitle());
                        nameView.setVisibility(View.GONE);
                        String signUpPrompt = FlipboardManager.instance.localizeString(
                                legacyLayout ? config.callToActionLeadPromptSignIn : config.callToActionLeadPromptSignInNoSub);
                        String signInPrompt = FlipboardManager.instance.localizeString(
                                legacyLayout ? config.callToActionLeadPromptSignInBoldSubstring : config.callToActionLeadPromptSignInBoldSubstringNoSub);
                        CharSequence description = highlightMatch(signUpPrompt, signInPrompt);
                        ((TextView) findViewById(R.id.service_prompt_description)).setText(description);
                        String buttonText = FlipboardManager.instance.localizeString(
                                legacyLayout ? config.callToActionButtonTitleForNonAuthenticated : config.callToActionButtonTitleForNonAuthenticatedNoSub);
                        String buttonUrl = legacyLayout ? config.callToActionButtonLinkForNonAuthenticated : config.callToActionButtonLinkForNonAuthenticatedNoSub;
                        if (buttonText != null && buttonText.length() > 0 && buttonUrl != null) {
                            actionButton.setVisibility(View.VISIBLE);
                            actionButton.setText(buttonText);
                            // This button opens its link through the tracking variant of the URL
                            // listener, unlike the subscribe button.
                            actionButton.setOnClickListener(new OpenUrlWithTrackingClickListener(this, buttonUrl));
                        } else {
                            actionButton.setVisibility(View.GONE);
                        }

                        // description is reused for the primary text. On devices flagged by the
                        // manager it becomes a formatted resource string with the app config's
                        // URL; otherwise it is one of two container fields picked by the bypass
                        // and legacy flags.
                        if (FlipboardManager.isKindleDevice) {
                            AppConfig info = FlipboardManager.instance.getCurrentConfig();
                            description = StringUtil.format(getResources().getString(R.string.nyt_kindle_non_subscriber_format), info.amazonUrl);
                        } else if (bypassGuard) {
                                description = FlipboardManager.instance.localizeString(
                                        legacyLayout ? config.containerDonateUrl : config.containerAuthorUrl);
                        } else {
                                description = FlipboardManager.instance.localizeString(
                                        legacyLayout ? config.containerSupportUrl : config.containerAuthorName);
                        }
                        // Only null hides the primary text here; an empty string is still parsed
                        // and shown.
                        if (description != null) {
                            primaryText.setText(description != null ? Html.fromHtml((String)description) : description);
                            primaryText.setVisibility(View.VISIBLE);
                        } else {
                            primaryText.setVisibility(View.GONE);
                        }
                    }
                    // Both layouts for users without full access count as filled in.
                    modified = true;
                } else if (showDetails) {
                    // user is signed in
                    primaryText.setVisibility(View.GONE);
                    secondaryText.setVisibility(View.GONE);
                    actionButton.setVisibility(View.GONE);
                    setVisibility(View.VISIBLE);
                    nameView.setVisibility(View.VISIBLE);
                    // user is non-null here, because a null account always takes the first branch.
                    nameView.setText(user.info.name);
                    ((FLImageView) findViewById(R.id.service_prompt_icon)).setImage(user.getTitle());
                    ((FLTextViewInterface) findViewById(R.id.service_prompt_description)).setText(user.info.description);
                    modified = true;
                }
            }
        }
        return modified;
    }
}
