/*
 * Static helpers that drive the social actions on feed items: liking, sharing, emailing invites,
 * opening sections and compose screens, turning text into tappable links, and building the
 * long-press and link option menus. Several entry points first check network state or that the
 * activity is resumed. They then either show an OptionsDialogFragment whose parallel title and
 * listener lists map each picked index to one action, or start an activity with extras copied from
 * the bundle that buildReferenceBundle builds. Liking runs toggleLike, then
 * checkFacebookImplicitShare, then doShare, which sets the item's liked flag before a LikeTask
 * sends the request. Service settings come from getServiceConfig and the signed-in user from
 * FlipboardManager.instance.currentUser.
 */
package flipboard.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.TextView;

import flipboard.activities.ComposeActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.ShareActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.activities.SocialCardFragment;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.PopoverWindow;
import flipboard.gui.dialog.DialogListener;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.dialog.ShareDialogFragment;
import flipboard.gui.flip.ActionBarView;
import flipboard.gui.flip.ScreenshotCreator;
import flipboard.gui.hints.HintType;
import flipboard.gui.hints.LightBoxDialogFragment;
import flipboard.io.NetworkStatus;
import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.model.FeedItemCallback;
import flipboard.model.Item;
import flipboard.model.SocialAccount;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.LikeTask;
import flipboard.service.MuteUserAction;
import flipboard.service.SaveRequest;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.settings.Facebook;
import flipboard.settings.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Holds only static members and has no instance fields.
 */
public class SocialHelper {
    public static final FlipLog LOG = FlipLog.getLogger("SocialHelper");
    /**
     * Read once when the class is initialized, so it keeps whatever FlipboardManager.instance held
     * at that moment; several methods read FlipboardManager.instance directly instead.
     */
    public static final FlipboardManager flipboardInstance = FlipboardManager.instance;

    /**
     * Like a item
     */
    public static void toggleLike(final FeedItem item, final FlipboardActivity context, Section section) {
        // enabling is the requested new state, the negation of the current liked flag.
        boolean enabling = !item.liked;

        // The config for the item's service; later steps read its fields without a null check, so
        // it must resolve.
        final SocialAccount account = flipboardInstance.getServiceConfig(item.getServiceName());

        // Offline, the flag is set back to its value on entry and a failure toast is shown; no
        // request is made.
        if (!NetworkStatus.instance.isConnected()) {
            item.setLiked(!enabling); // restore the previous like state
            FlipboardToast.showFailure(context, context.getResources().getString(R.string.network_not_available));
            return;
        }

        // An unlike is refused when the item isn't visible in the account, the service doesn't
        // support likes, or the item can't be read: an error dialog names the service and the flag
        // is forced back to true, so the item stays liked.
        if (!enabling && (!item.isVisibleIn(account) || (!account.supportsLike || !item.canRead)) ) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setTitleRes(R.string.unlike_error_title);
            dialog.message = StringUtil.format(context.getString(R.string.unlike_error_unsupported_format), account.getDisplayName());
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.show(context.fragmentManager, "error_like");

            item.setLiked(true);
            return;
        }

        // With no linked account for the item's service, a like becomes a login prompt, while an
        // unlike just clears the flag locally; neither path sends a request.
        if (flipboardInstance.currentUser.getAccount(account.name) == null) {
            if (enabling) {
                OptionsDialogFragment dialog = new OptionsDialogFragment();
                dialog.setTitleRes(R.string.login_alert_title);
                String loginMsgFmt = null;
                // twitterId chooses the verb of the prompt: "favorite", "star" and "plusOne" each
                // get their own format, and a null or any other value falls through to the generic
                // like format below.
                if (account.twitterId != null) {
                    if (account.twitterId.equals("favorite")) {
                        loginMsgFmt = context.getString(R.string.login_alert_favorite_item_msg_format);
                    } else if (account.twitterId.equals("star")) {
                        loginMsgFmt = context.getString(R.string.login_alert_star_item_msg_format);
                    } else if (account.twitterId.equals("plusOne")) {
                        loginMsgFmt = context.getString(R.string.login_alert_plusone_item_msg_format);
                    }
                }

                if (loginMsgFmt == null) {
                    loginMsgFmt = context.getString(R.string.login_alert_like_item_msg_format);
                }

                dialog.message = StringUtil.format(loginMsgFmt, account.getDisplayName());
                dialog.setNegativeTextRes(R.string.cancel_button);
                dialog.setPositiveTextRes(R.string.ok_button);
                // The listener gets the item, account, context and section, the same inputs this
                // method would otherwise pass on.
                dialog.listener = new ShareLoginDialogListener(item, account, context, section);
                dialog.show(context.fragmentManager, "login");
            }
            else {
                item.setLiked(false);
            }
            return;
        } else {
            // With an account present, control moves on to the implicit-share question or straight
            // to doShare.
            checkFacebookImplicitShare(account, item, enabling, context, section);
        }
    }

    /**
     * Sits between toggleLike and doShare; when the prompt is shown, doShare is not called here
     * and the like is left to FacebookShareDialogListener, which receives the prefs and every
     * argument of this call.
     */
    static void checkFacebookImplicitShare(final SocialAccount account,
                                                  final FeedItem item, final boolean enabling,
                                                  final FlipboardActivity context, Section section) {
        User user = FlipboardManager.instance.currentUser;
        ServiceAccount serviceAccount = user.getAccount("facebook");
        SharedPreferences prefs = Settings.getPrefsFor(Facebook.class);

        // The same string serves as the preference key tested below and as the dialog's fragment
        // tag.
        final String PREF_KEY = "implicit_share_facebook";
        // Asks at most once: the prompt appears only while the preference key is absent. It also
        // needs a flipboard-service item, a signed-in user with a linked facebook account, and a
        // public section. Both item.serviceId and section.meta.magazineVisibility must be non-null here.
        if (!prefs.contains(PREF_KEY) && item.serviceId.equals("flipboard")
                && !user.isAnonymous() && serviceAccount != null
                && section.meta.magazineVisibility.equals("public")
                ) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setTitleRes(R.string.facebook_open_graph_alert_title);
            dialog.setMessageRes(R.string.facebook_open_graph_alert_message);
            dialog.setPositiveTextRes(R.string.yes_button);
            dialog.setNegativeTextRes(R.string.no_button);
            dialog.listener = new FacebookShareDialogListener(prefs, account, item, enabling, context, section);
            dialog.show(context.fragmentManager, PREF_KEY);
        } else {
            // If the key is already stored or any condition fails, the like goes out at once.
            doShare(account, item, enabling, context, section);
        }
    }

    /**
     * Performs the actual like or unlike; callers reach it only after the account and prompt
     * checks.
     */
    static void doShare(SocialAccount account, FeedItem item, boolean enabling, FlipboardActivity context, Section section) {
        // The key passed to localizeString is account.languageCode; a null result posts no
        // message, and unlikes never post one.
        String actionString = FlipboardManager.instance.localizeString(account.languageCode);
        if (enabling && actionString != null) {
            FlipboardManager.instance.postToMainThread(new ShowMessageRunnable(context, actionString));
        }

        // The handler keeps this callback until the like's result or failure is delivered.
        LikeItemCallback callback = new LikeItemCallback(enabling, context, account);
        // Requires the item to be its own primary item; this check runs only when Java assertions
        // are enabled.
        assert(item == item.getPrimaryItem());
        FeedItemCallback handler;

        // The flag changes before the request is launched, so the UI shows the new state at once;
        // the FeedItemCallback gets the same enabling value along with the item and section.
        item.setLiked(enabling);
        handler = new FeedItemCallback(item, callback, section, enabling);

        User user = FlipboardManager.instance.currentUser;
        ServiceAccount serviceAccount = user.getAccount("facebook");
        Bundle data = null;
        // Same conditions as the prompt in checkFacebookImplicitShare, but gated by the stored
        // Facebook.implicit_share_facebook setting instead of the preference key; if any fails,
        // data stays null and LikeTask gets no extra bundle.
        if (Facebook.implicit_share_facebook && item.serviceId.equals("flipboard")
                && !user.isAnonymous() && serviceAccount != null
                && section.meta.magazineVisibility.equals("public")
                ) {
            data = new Bundle(1);
            data.putString("implicitShare", "facebook");
        }

        FlapClient flapClient = FlipboardManager.instance.getCurrentContext();
        // enabling picks like or unlike, and the handler wraps the LikeItemCallback created above.
        new LikeTask(flapClient, user, section, item).launch(enabling, data, handler);
    }

    /**
     * show a list of social sites sharing
     */
    public static void showShareChooser(final FeedItem item, final Section section, final FlipboardActivity context, final String message) {
        // Dialogs are shown only while the activity is resumed; otherwise the call does nothing.
        if (!context.resumed) {
            return;
        }

        // values and listeners grow in step, so the title at index i pairs with the listener at
        // index i inside ListDialogClickHandler.
        List<CharSequence> values = new ArrayList<CharSequence>();
        List<DialogInterface.OnClickListener> listeners = new ArrayList<DialogInterface.OnClickListener>();

        // Nothing is offered for items that cannot be reposted; the social entry also needs
        // User.isSocialEnabled(), so a repostable item gives two entries with social features on
        // and one with them off.
        if (item.canRepost) {
            if (User.isSocialEnabled()) {
                values.add(getShareTitle(item, context));
                listeners.add(new ItemActionClickListener(item, context, section));
            }

            values.add(context.getResources().getString(R.string.share_with_comment_intent_title));
            listeners.add(new ItemActionConfirmListener(item, section, context));
        }

        // With no entries, no dialog is shown; the title is replaced only when a message is given.
        if (values.size() > 0) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.items = values.toArray(new CharSequence[] {} );
            dialog.listener = new ListDialogClickHandler(listeners);
            if (message != null) {
                dialog.title = message;
            }
            dialog.show(context.fragmentManager, "choose");
        }
    }

    /**
     * Uses the themeColor of the serviceId config as the localization key for the entry title;
     * when that key does not resolve, the generic share-with-comment string is used.
     */
    private static String getShareTitle(FeedItem item, FlipboardActivity context) {
        SocialAccount socialAccount = flipboardInstance.getServiceConfig(item.serviceId);
        String title = FlipboardManager.instance.localizeString(socialAccount.themeColor);
        if (title == null) {
            title = context.getResources().getString(R.string.share_with_comment_generic_title);
        }
        return title;
    }

    /**
     * sendEmail
     */
    public static void sendInviteEmail(FlipboardActivity activity, FeedItem item, String inviteToContributeUrl, String contributor) {
        String subject = StringUtil.format(activity.getString(R.string.email_invite_to_contrubute_subject_format), item.getSourceName(), item.title2);
        // Stays null when there is no current page or no external cache dir, and the email then
        // goes without an attachment.
        Uri path = null;
        ActionBarView magazineCoverView = activity.getCurrentPage();

        if (magazineCoverView != null) {
            File cachedir = activity.getExternalCacheDir();

            if (cachedir != null) {
                // Every call writes to the same cover.jpg in the cache dir, replacing the previous
                // file.
                File f = new File(cachedir.toString() + "/cover.jpg");

                // Covers wider than 600 px are scaled to 600 wide, with the height scaled in
                // proportion using integer math: 1200x900 becomes 600x450. Narrower covers are
                // saved unchanged. The scaled copy is recycled after saving because only the file
                // is needed.
                if (magazineCoverView.bitmap.getWidth() > 600) {
                    Bitmap scaled = Bitmap.createScaledBitmap(magazineCoverView.bitmap, 600, 600 * magazineCoverView.bitmap.getHeight() / magazineCoverView.bitmap.getWidth(), true);
                    ScreenshotCreator.saveBitmap(scaled, f);
                    scaled.recycle();
                } else {
                    ScreenshotCreator.saveBitmap(magazineCoverView.bitmap, f);
                }
                // The page bitmap is released only after either save path has read it.
                ScreenshotCreator.instance.releaseBitmap(magazineCoverView);
                path = Uri.fromFile(f);
            }
        }

        StringBuffer emailBody = new StringBuffer();
        // The body format takes six arguments: the source name, title2, the invite URL twice and
        // the contributor twice.
        emailBody.append(StringUtil.format(activity.getString(R.string.email_invite_to_contrubute_body_format),
                item.getSourceName(), item.title2, inviteToContributeUrl, inviteToContributeUrl, contributor, contributor));

        String appDownloadLink = "http://download.example/now";
        String emailFooterFmt = activity.getString(R.string.email_body_footer_format);
        emailFooterFmt = StringUtil.format(emailFooterFmt, appDownloadLink);

        // The body and footer are joined with three HTML line breaks; Html.fromHtml in
        // startEmailIntent turns the markup into styled text.
        String emailBodyFinal = StringUtil.format("%s<BR/><BR/><BR/>%s", emailBody.toString(), emailFooterFmt);

        SocialHelper.startEmailIntent(activity, subject, emailBodyFinal, path);
    }

    /**
     * Start a Email composer. App support pictrue and text.
     */
    public static void startEmailIntent(FlipboardActivity activity, String subject, String content, Uri uri) {
        // Using message/rfc822 as the MIME type narrows the chooser to apps that handle email.
        String type = "message/rfc822";
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // With this flag, the launched email activity is cleared from the task when the task is
        // next reset.
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        emailIntent.setType(type);

        // Each extra is added only when its value is non-null, so a null subject, attachment or
        // body is simply left out.
        if (subject != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        }

        if (uri != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        }

        if (content != null) {
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(content));
        }

        String title = activity.getResources().getString(R.string.invite_contributors_button);
        activity.startActivity(Intent.createChooser(emailIntent,title));
    }

    /**
     * show share dialog
     */
    public static void showShareDialog(final FeedItem item, final Section section, final FlipboardActivity context) {
        // A null or paused activity gets no dialog.
        if (context == null || !context.resumed) {
            return;
        }

        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();

        // The full reference bundle becomes the dialog fragment's arguments.
        Bundle b = buildReferenceBundle(item, section);
        shareDialogFragment.setArguments(b);
        shareDialogFragment.show(context.fragmentManager, "share");
    }

    /**
     * open ComposeActivity show comment UI
     */
    public static void openComposeActivity(final FeedItem item, final FlipboardActivity context, Section section) {
        Bundle b = buildReferenceBundle(item, section);
        Intent intent = new Intent(context, ComposeActivity.class);
        // Only five reference keys are copied, so the type, excerpt, cover and item id stay
        // behind; a key missing from the bundle gives a null extra.
        intent.putExtra("flipboard.extra.reference", b.getString("flipboard.extra.reference"));
        intent.putExtra("flipboard.extra.reference.author", b.getString("flipboard.extra.reference.author"));
        intent.putExtra("flipboard.extra.reference.link", b.getString("flipboard.extra.reference.link"));
        intent.putExtra("flipboard.extra.reference.service", b.getString("flipboard.extra.reference.service"));
        intent.putExtra("flipboard.extra.reference.title", b.getString("flipboard.extra.reference.title"));
        // The section id is added only when there is a section, matching the check in
        // buildReferenceBundle.
        if (section != null) {
            intent.putExtra("extra_section_id", section.meta.remoteId);
        }
        context.startActivity(intent);
    }

    /**
     * Build a referenced bundle.
     */
    public static Bundle buildReferenceBundle(FeedItem item, Section section) {
        // Collects what share and compose screens need about an item under string keys.
        // item.itemType must be non-null because equals is called on it. The first four keys are
        // always put, even as null, while the later optional ones are left out when their value is
        // null.
        FeedItem primaryItem = item.getPrimaryItem();
        Bundle b = new Bundle();
        b.putString("flipboard.extra.reference", item.title);
        b.putString("flipboard.extra.reference.type", item.itemType);
        // The partner id key holds the item's cover URL.
        b.putString("flipboard.extra.reference.item.partner.id", item.getCoverUrl());
        if (section != null) {
            b.putString("extra_section_id", section.meta.remoteId);
        }

        b.putString("extra_current_item", item.getIdString());

        // Status items take the primary item's date string as the title and its authorId as the
        // author, and store no excerpt; other items take title2 and the excerpt.
        if (item.itemType.equals("status")) {
            if (primaryItem.rawDate != null) {
                b.putString("flipboard.extra.reference.title", primaryItem.getDateString());
            }

            if (primaryItem.authorId != null) {
                b.putString("flipboard.extra.reference.author", primaryItem.authorId);
            }
        } else {
            if (item.title2 != null) {
                b.putString("flipboard.extra.reference.title", item.title2);
            }
            if (item.getExcerpt() != null) {
                b.putString("flipboard.extra.reference.excerpt", item.getExcerpt());
            }
        }

        // The link prefers the item's own sourceUrl and falls back to the primary item's.
        if (item.sourceUrl != null) {
            b.putString("flipboard.extra.reference.link", item.sourceUrl);
        } else if (primaryItem.sourceUrl != null) {
            b.putString("flipboard.extra.reference.link", primaryItem.sourceUrl);
        }

        if (item.serviceId != null) {
            b.putString("flipboard.extra.reference.service", item.serviceId);
        }
        return b;
    }

    /**
     * section must be non-null; 101 is the request code the result comes back with.
     */
    public static void openSocialCardActivity(FeedItem item, Section section, FlipboardActivity context) {
        Intent intent = new Intent(context, SocialCardActivity.class);
        intent.putExtra("sid", section.getFeedId());
        intent.putExtra("extra_current_item", item.getIdString());
        context.startActivityForResult(intent, 101);
    }

    /**
     * Open a link.
     */
    public static void openReferencedItem(FeedItem item, FlipboardActivity context, Bundle bundle) {
        FeedItem primaryItem = item.getPrimaryItem();

        Intent intent;
        // With no link attribution, the section is built from the item and its primary item;
        // otherwise it is built from the attribution alone. In both cases it is added to the
        // user's hidden sections before its intent is created.
        if (primaryItem.findLinkAttribution() == null) {
            if (primaryItem.itemType.equals("status")) {
                // For status items, each album item without children gets the primary item as its
                // only child, in a list that cannot be changed later; albumItems must be non-null
                // here.
                for (FeedItem albumItem : item.albumItems) {
                    if (albumItem.childItems == null) {
                        albumItem.childItems = Collections.singletonList(primaryItem);
                    }
                }

            }

            Section section = new Section(item, primaryItem);
            FlipboardManager.instance.currentUser.addHiddenSection(section);
            intent = section.createIntent(context, bundle);
        } else {
            Section section = new Section(primaryItem.findLinkAttribution());
            FlipboardManager.instance.currentUser.addHiddenSection(section);
            intent = section.createIntent(context, bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Same as linkifyTextWithListener, with no click listener.
     */
    public static void linkifyText(TextView view, String text, List<Item> referredItems, Bundle extraDataBundle) {
        linkifyTextWithListener(view, text, referredItems, null, extraDataBundle);
    }

    /**
     * Links every URL found by AndroidUtil.URL_PATTERN, then the first occurrence of each textLink
     * item's title, all in the text_link_darker_blue colour.
     */
    public static void linkifyTextWithListener(TextView view, String text, List<Item> referredItems, View.OnClickListener listener, Bundle extraDataBundle) {
        SpannableString spannableString = null;
        int textLinkColor = view.getContext().getResources().getColor(R.color.text_link_darker_blue);

        Matcher matcher = AndroidUtil.URL_PATTERN.matcher(text);
        while (matcher.find()) {
            String url = matcher.group();
            // The spannable is created lazily on the first match, so text without links is set as
            // a plain string below.
            if (spannableString == null) {
                spannableString = new SpannableString(text);
            }
            spannableString.setSpan(new UrlSpan(url, textLinkColor), matcher.start(), matcher.end(), 0);
        }

        if (referredItems != null) {
            for (Item item : referredItems) {
                // Only textLink items are linked: title wins over feedTitle, and an item with
                // neither is skipped. These spans may overlap URL spans already set.
                if (item.type != null && item.type.equals("textLink")) {
                    String feedTitle = null;
                    if (item.title != null) {
                        feedTitle = item.title;
                    } else if (item.feedTitle != null) {
                        feedTitle = item.feedTitle;
                    }

                    if (feedTitle != null) {
                        // indexOf links only the first occurrence: title "News" in "News and more
                        // News" spans 0 to 4.
                        int index = text.indexOf(feedTitle);
                        int len = feedTitle.length();
                        if (index >= 0) {
                            if (spannableString == null) {
                                spannableString = new SpannableString(text);
                            }
                            spannableString.setSpan(new TextLinkSpan(item, extraDataBundle, textLinkColor), index, index + len, 0);
                        }
                    }
                }
            }
        }

        if (spannableString != null) {
            // LinkMovementMethod lets the clickable spans receive taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(spannableString);
        } else {
            view.setText(text);
        }

        // With a null listener, any listener already on the view is left in place.
        if (listener != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * @param view view that shows the text
     * @param text text to linkify
     * @param referredItems items whose titles are linked where they last occur in text
     */
    public static void linkifyTextLastMatch(TextView view, String text, List<Item> referredItems, Bundle extraDataBundle) {
        SpannableString spannableString = null;

        Context context = view.getContext();
        if (referredItems != null && referredItems.size() > 0) {
            for (Item item : referredItems) {
                // Items need both a title and a feedKey. Unlike linkifyTextWithListener, no URL
                // spans and no feedTitle fallback are used. Title "Ann" in "Ann shared Ann's post"
                // matches at 11 and spans 11 to 14.
                if (item.title != null && item.feedKey != null) {
                    // find the last occurrence instead of the first
                    int index = text.lastIndexOf(item.title);

                    if (index >= 0) {
                        if (spannableString == null) {
                            spannableString = new SpannableString(text);
                        }
                        spannableString.setSpan(new ClickableLinkSpan(item, extraDataBundle, context), index, index + item.title.length(), 0);
                    }
                }
            }
        }

        // As above, LinkMovementMethod is set only when a span exists.
        if (spannableString != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
            view.setText(spannableString);
        } else {
            view.setText(text);
        }
    }

    /**
     * Open a section
     */
    public static void openSection(Section section, Context context, Bundle b) {
        // The section is added as hidden only when the user has none with this remote id, so it is
        // never added twice.
        if (flipboardInstance.currentUser.findSectionById(section.meta.remoteId) == null) {
            flipboardInstance.currentUser.addHiddenSection(section);
        }
        Intent intent = section.createIntent(context, b);
        // Every intent built here carries update_section_if_needed set to true.
        intent.putExtra("update_section_if_needed", true);
        context.startActivity(intent);
    }

    /**
     * Show first flip window
     */
    public static void showFirstFlipHintOrShare(FlipboardActivity context, Section section, FeedItem item, ActivityTarget target) {
        // Nothing is shown while FlipboardManager.shouldShowPromotion() is true, or when the
        // activity is null or paused.
        if (FlipboardManager.shouldShowPromotion()) {
            return;
        }

        if (context == null || !context.resumed) {
            return;
        }

        Bundle referral = SocialHelper.buildReferenceBundle(item, section);
        User currentUser = FlipboardManager.instance.currentUser;
        // Users with no accounts get a lightbox hint, the no-account variant if anonymous and the
        // first-flip variant otherwise; users with accounts go straight to ShareActivity.
        if (currentUser.accounts.isEmpty()) {
            if (currentUser.isAnonymous()) {
                LightBoxDialogFragment light = new LightBoxDialogFragment();
                light.setLightBoxType(HintType.firstFlip_noAccount);
                light.showIfAttached(context, "light_box");
            } else {
                LightBoxDialogFragment light = new LightBoxDialogFragment();
                light.setLightBoxType(HintType.firstFlip);
                Bundle data = new Bundle();
                data.putString("flipboard.extra.reference", referral.getString("flipboard.extra.reference"));
                data.putString("flipboard.extra.reference.author", referral.getString("flipboard.extra.reference.author"));
                data.putString("flipboard.extra.reference.link", referral.getString("flipboard.extra.reference.link"));
                data.putString("flipboard.extra.reference.service", referral.getString("flipboard.extra.reference.service"));
                data.putString("flipboard.extra.reference.title", referral.getString("flipboard.extra.reference.title"));
                // The whole reference bundle is passed as the hint's arguments.
                light.setArguments(referral);
                light.showIfAttached(context, "light_box");
            }
        } else {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("flipboard.extra.reference", referral.getString("flipboard.extra.reference"));
            intent.putExtra("flipboard.extra.reference.author", referral.getString("flipboard.extra.reference.author"));
            intent.putExtra("flipboard.extra.reference.link", referral.getString("flipboard.extra.reference.link"));
            intent.putExtra("flipboard.extra.reference.service", referral.getString("flipboard.extra.reference.service"));
            intent.putExtra("flipboard.extra.reference.title", referral.getString("flipboard.extra.reference.title"));
            // target must be non-null because toString is called on it; the item's sectionId and
            // coverUrl ride along under the magazine share keys.
            intent.putExtra("flipboard.extra.navigating.from", target.toString());
            if (section != null) {
                intent.putExtra("extra_section_id", section.meta.remoteId);
            }
            intent.putExtra("flipboard.extra.magazine.share.item.section.id", item.sectionId);
            intent.putExtra("flipboard.extra.magazine.share.item.partner.id", item.coverUrl);
            context.startActivity(intent);
            // The fade pair replaces the default transition for this launch.
            context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    /**
     * new entry to share a item using social network
     */
    public static void shareItem(FlipboardActivity context, Section section, FeedItem item) {
        // The offline toast needs only a non-null context, so it shows even when the activity is
        // paused; the resumed check comes after it.
        if (context != null && !NetworkStatus.instance.isConnected()) {
            FlipboardToast.showFailure(context, context.getResources().getString(R.string.network_not_available));
            return;
        }

        if (context == null || !context.resumed) {
            return;
        }

        // From here on, the primary item is used for the account lookup and every later step.
        item = item.getPrimaryItem();
        SocialAccount socialAccounts = flipboardInstance.getServiceConfig(item.serviceId);
        // With no account for the service, a login prompt is shown instead of the share options,
        // and the section and item go to its listener.
        if (flipboardInstance.currentUser.getAccount(socialAccounts.name) == null) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.setTitleRes(R.string.login_alert_title);
            String actionAlertFmt = context.getString(R.string.login_alert_share_item_msg_format);
            dialog.message = StringUtil.format(actionAlertFmt, socialAccounts.getDisplayName());
            dialog.setNegativeTextRes(R.string.cancel_button);
            dialog.setPositiveTextRes(R.string.ok_button);
            dialog.listener = new ShareLoginDialogAction(context, socialAccounts, section, item);
            dialog.show(context.fragmentManager, "login");
        } else {
            showShareOptions(context, section, item);
        }
    }

    /**
     * show list of share dialog
     */
    public static void showShareOptions(FlipboardActivity context, final Section section, final FeedItem item) {
        // Builds up to two entries, each shown only when its title key resolves: the primary share
        // action with a ShareConfirmClickListener and the secondary one with a
        // ShareRetryClickListener. The one ShareCallback serves the first.
        SocialAccount socialAccount = flipboardInstance.getServiceConfig(item.serviceId);
        List<CharSequence> titles = new ArrayList<CharSequence>();
        List<DialogInterface.OnClickListener> listeners = new ArrayList<DialogInterface.OnClickListener>();

        ShareCallback callback = new ShareCallback(item, socialAccount, context);


        String tweetString = FlipboardManager.instance.localizeString(socialAccount.primaryShareButtonTitleKey);
        if (tweetString != null) {
            titles.add(tweetString);
            listeners.add(new ShareConfirmClickListener(section, item, callback));
        }
        String retryString = FlipboardManager.instance.localizeString(socialAccount.secondaryShareButtonTitleKey);
        if (retryString != null) {
            titles.add(retryString);
            listeners.add(new ShareRetryClickListener(item, context, section));
        }
        // A single option skips the dialog and its listener runs at once with a null dialog and
        // index 0; two options show a picker; no options do nothing.
        if (listeners.size() == 1) {
            DialogInterface.OnClickListener listener = listeners.get(0);
            listener.onClick(null, 0);
        } else if (titles.size() > 1) {
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.items = titles.toArray(new CharSequence[]{});
            dialog.listener = new DialogListPicker(listeners);
            dialog.show(context.fragmentManager, "choose");
        }
    }

    public static boolean isStatusItem(FeedItem item) {
        // Checks the primary item's type, not the given item's.
        item = item.getPrimaryItem();
        return item.itemType.equals("status");
    }

    /**
     * open the link
     */

    public static void openLink(FeedItem item) {
        // Builds a MuteUserAction from the item's sourceUrl and hands it to syncUserState; with a
        // null sourceUrl nothing is done.
        User user = flipboardInstance.currentUser;
        String authorCoverUrl = item.sourceUrl;
        if (authorCoverUrl != null) {
            MuteUserAction muteUserAction = new MuteUserAction(user, authorCoverUrl);
            user.syncUserState(muteUserAction);
        }
    }

    /**
     * Takes the item out of the section's items (after it was removed from the magazine).
     */
    public static void addToSection(FeedItem item, Section section) {
        User user = flipboardInstance.currentUser;
        User.removeItemFromSection(item, section);
    }
    /**
     * start login flow
     */
    public static void showLoginPrompt(FlipboardActivity context, SocialAccount socialAccounts, BooleanResultListener completion) {
        // The generic action message names the service, and the completion listener goes to
        // ServiceLoginDialogListener along with the activity and account.
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.setTitleRes(R.string.login_alert_title);

        String actionAlertFmt = context.getString(R.string.login_alert_generic_action_msg);
        dialog.message = StringUtil.format(actionAlertFmt, socialAccounts.getDisplayName());
        dialog.setNegativeTextRes(R.string.cancel_button);
        dialog.setPositiveTextRes(R.string.ok_button);
        dialog.listener = new ServiceLoginDialogListener(context, socialAccounts, completion);
        dialog.show(context.fragmentManager, "login");
    }

    /**
     * show a list of item action
     */
    public static void showItemActionMenu(final FlipboardActivity context, Section section, FeedItem item, final ActivityTarget referringActivity) {
        // The menu needs a resumed activity, a non-null title and itemType, and an item that is
        // not a sectionCover; otherwise nothing happens. section must be non-null for the owner
        // check further down.
        if (context.resumed && item.title != null && item.itemType != null && !item.itemType.equals("sectionCover")) {
            // A long-press haptic pulse on the content view marks the menu opening.
            context.findViewById(android.R.id.content).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

            // values and listeners grow in step, and ListDialogItemListener maps the picked index
            // to the listener at the same index, so entries must be added in pairs.
            List<CharSequence> values = new ArrayList<CharSequence>();
            List<DialogListener> listeners = new ArrayList<DialogListener>();

            // The flip, share and share-with-comment entries need a repostable item and no pending
            // promotion; the share entry also needs social features enabled.
            if (item.canRepost && !FlipboardManager.shouldShowPromotion()) {
                values.add(context.getResources().getString(R.string.flip_ui_title));
                listeners.add(new ShareChoiceDialogListener(context, section, item, referringActivity));

                if (User.isSocialEnabled()) {
                    values.add(getShareTitle(item, context));
                    listeners.add(new ShareDialogListener(item, context, section));
                }

                values.add(context.getResources().getString(R.string.share_with_comment_intent_title));
                listeners.add(new ShareDialogConfirmListener(item, section));
            }

            // Remove and promote-to-cover are offered only to the owner of a magazine (a section
            // that has a magazine target).
            if (section.isOwnedBy(flipboardInstance.currentUser)) {
                if (section.meta != null && section.meta.magazineTarget != null) {
                    values.add(context.getResources().getString(R.string.action_sheet_remove));
                    listeners.add(new ShareAfterLoginDialogListener(context, section, item));

                    values.add(context.getResources().getString(R.string.action_sheet_promote_to_cover));
                    listeners.add(new SectionRefreshListener(context, section, item));
                }
            }

            // Offered only when the item has an unblocked image.
            if ( item.hasUnblockedImage()) {
                values.add(context.getResources().getString(R.string.save_image_to_device));
                listeners.add(new SaveItemListener(context, item, section));
            }

            if (User.isSocialEnabled()) {
                values.add(context.getResources().getString(R.string.read_later));
                listeners.add(new ReadLaterLoginListener(context, section, item));
            }

            values.add(context.getResources().getString(R.string.view_on_web_popover));
            listeners.add(new OpenItemLinkListener(item, context));

            values.add(context.getResources().getString(R.string.flag_inappropriate));
            listeners.add(new FlagInappropriateListener(context, item, section));

            // The report-bug entry needs both isLoggingOut and isInternal; the Debug entry below
            // needs only isLoggingOut, and its label is not localized.
            if (flipboardInstance.isLoggingOut && flipboardInstance.isInternal) {
                values.add(context.getResources().getString(R.string.report_bug));
                listeners.add(new ActionDialogListener(context, section, item));
            }

            if (flipboardInstance.isLoggingOut) {
                values.add("Debug");
                listeners.add(new OpenDebugMenuListener(context, section, item));
            }

            // Mark unread needs an item that is sponsored, expandable and enabled.
            if (item.sponsored && item.expandable && item.enabled) {
                values.add(context.getResources().getString(R.string.mark_unread_title));
                listeners.add(new MarkUnreadListener(item, section, context));
            }

            // The view-on-web and flag entries are always added, so the dialog always has at least
            // two entries.
            OptionsDialogFragment dialog = new OptionsDialogFragment();
            dialog.items = values.toArray(new CharSequence[] {} );
            dialog.listener = new ListDialogItemListener(listeners);
            dialog.show(context.fragmentManager, "choose");
        }
    }

    /**
     * Send the item to the current user's read later service.
     */
    public static void readLater(Section section, FeedItem item, FlipboardActivity context) {
        // Nothing happens when the user has no read-later service or the item has no sourceUrl.
        String serviceId = FlipboardManager.instance.currentUser.getReadLaterService();
        if (serviceId != null && item.sourceUrl != null) {
            // The display name resolved here goes to SaveToReadLaterCallback together with the
            // service id and item.
            String serviceName = flipboardInstance.getServiceConfig(String.valueOf(serviceId)).getDisplayName();
            FlapClient flapClient = flipboardInstance.getCurrentContext();
            User user = FlipboardManager.instance.currentUser;
            SaveToReadLaterCallback callback = new SaveToReadLaterCallback(context, serviceName, serviceId, item);
            new SaveRequest(flapClient, user).save(serviceId, section, item, callback);
        }
    }

    /**
     * show a list of link action
     */
    public static void showLinkActionMenu(final FlipboardActivity context, final Section section, Item referredItem, FeedItem item, PopoverWindow win) {
        // Requires referredItem.feedKey only when Java assertions are enabled.
        assert(referredItem.feedKey != null);

        // With no feed item, one is built from referredItem so the menu has a service to look up.
        if (item == null) {
            item = new FeedItem(referredItem);
        }
        showTextLinkMenu(context, section, item, referredItem, win);
    }

    /**
     * Show a text link menu
     */
    public static void showTextLinkMenu(final FlipboardActivity context, final Section section, FeedItem item, final Item referredItem, final PopoverWindow win) {
        SocialAccount socialAccount = flipboardInstance.getServiceConfig(item.serviceId);

        List<CharSequence> values = new ArrayList<CharSequence>();
        List<DialogInterface.OnClickListener> listeners = new ArrayList<DialogInterface.OnClickListener>();

        // The show-section entry appears only when referredItem.differsFrom reports the section's
        // feed id as different.
        if (referredItem.differsFrom(section.getFeedId())) {
            values.add(context.getResources().getString(R.string.show_section));
            listeners.add(new OpenMagazineClickListener(win, section, referredItem, context));
        }

        // Offered only when the service config has a follow alert title and the user has an account for
        // the item's service.
        boolean is_follow = socialAccount.followAlertTitleKey != null ? true : false;
        final ServiceAccount authorServiceId = FlipboardManager.instance.currentUser.getAccount(item.serviceId);
        is_follow &= (authorServiceId != null);
        if (is_follow) {
            // The entry text comes from getResolvedBannerUrl, turned into an empty string when
            // null, and the account found above goes to the listener.
            values.add(FlipUtil.nullToEmpty(socialAccount.getResolvedBannerUrl()));
            listeners.add(new ConfirmClickListener(context, item, authorServiceId, section));
        }

        // Hide user from section only
        if (section.hasItems()) {
            // Needs a section with items; its title fills the format, and the listener is scoped
            // to this section.
            values.add(StringUtil.format(context.getResources().getString(R.string.hide_user_in_section_format), section.getTitle()));
            listeners.add(createHideUserListener(context, socialAccount, section, item));
        }

        // Hide user from everywhere
        // (no section reaches its listener, so the mute is not limited to one)
        values.add(StringUtil.format(context.getResources().getString((section.hasItems() ? R.string.hide_user_everywhere : R.string.hide_user))));
        listeners.add(createHideUserListener(context, socialAccount, null, item));

        // Report author only applies to items of the flipboard service not written by the current user
        boolean allowReport = item.serviceId != null && item.serviceId.equalsIgnoreCase("flipboard");
        allowReport &= (item.originalId != null);
        // Using && instead of &= short-circuits here, so equals is never called on a null
        // originalId; an author whose originalId equals the user's uid gets no entry.
        allowReport = allowReport && !item.originalId.equals(FlipboardManager.instance.currentUser.uid);
        if (allowReport) {
            values.add(StringUtil.format(context.getResources().getString(R.string.flag_inappropriate)));
            listeners.add(new ReportAuthorDialogListener(context, item, section));
        }

        // ListClickDispatcher maps the picked index to the listener at that index, which is why
        // entries are added in pairs above.
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        dialog.items = values.toArray(new CharSequence[] {} );
        dialog.listener = new ListClickDispatcher(listeners);

        dialog.show(context.fragmentManager, "choose");
    }

    /**
     * Used for both hide entries, with the everywhere entry passing a null section; the activity
     * is taken as a FragmentActivity.
     */
    private static DialogInterface.OnClickListener createHideUserListener(final FragmentActivity fragment,
                                                                            final SocialAccount socialAccount,
                                                                            final Section section,
                                                                            final FeedItem item) {
        return new MuteUserDialogListener(section, item, fragment, socialAccount);
    }

    /**
     * Show confirm dialog
     */
    public static void showFollowConfirm(FlipboardActivity context, FeedItem item, ServiceAccount account, Section section) {
        // The primary item's service is used both for the config lookup and for the author in the
        // message.
        item = item.getPrimaryItem();
        SocialAccount socialAccount = flipboardInstance.getServiceConfig(item.serviceId);
        OptionsDialogFragment dialog = new OptionsDialogFragment();
        // The title falls back to an empty string when no follow alert title resolves.
        dialog.title = FlipUtil.nullToEmpty(socialAccount.getResolvedBannerUrl());
        String followActionMessage;
        // A followActionType of "subscribe" switches both the message format and the button text
        // to the subscribe wording; null or any other value uses the follow wording.
        if (socialAccount.followActionType != null && socialAccount.followActionType.equals("subscribe")) {
            followActionMessage = context.getResources().getString(R.string.confirm_subscribe_msg_format);
        } else {
            followActionMessage = context.getResources().getString(R.string.confirm_follow_msg_format);
        }
        // The format arguments are the author id, the user's screen name on that service and the
        // service's display name; account.info must be non-null.
        dialog.message = StringUtil.format(followActionMessage, item.authorId, account.info.screenName, socialAccount.getDisplayName());
        dialog.setNegativeTextRes(R.string.cancel_button);
        if (socialAccount.followActionType != null && socialAccount.followActionType.equals("subscribe")) {
            dialog.positiveText = context.getResources().getString(R.string.social_button_subscribe);
        } else {
            dialog.positiveText = context.getResources().getString(R.string.social_button_follow);
        }

        dialog.listener = new FollowUserListener(item, section, context, socialAccount);
        dialog.show(context.fragmentManager, "follow");
    }

    public static void showSocialCard(View view, Section section, FeedItem clickedItem, FeedItem originalItem) {
        // Returns without a card whenever isBusy() is true.
        if (flipboardInstance.isBusy()) {
            return;
        }

        // The view's context must be a FlipboardActivity, or the cast throws ClassCastException.
        FlipboardActivity context = (FlipboardActivity) view.getContext();
        if (!context.resumed) {
            return;
        }

        SocialAccount socialAccount = null;
        // Items that are social, or for which isGoogleReaderItem() is true, use their primary
        // item's service; all others use the "flipboard" config, and a googlereader config shows
        // no card.
        if (clickedItem.isSocialItem() || clickedItem.isGoogleReaderItem()) {
            socialAccount = FlipboardManager.instance.getServiceConfig(clickedItem.getPrimaryItem().serviceId);

        } else {
            socialAccount = FlipboardManager.instance.getServiceConfig("flipboard");
        }

        if (socialAccount.name.equals("googlereader")) {
            return;
        }

        SocialCardFragment socialCard = new SocialCardFragment();
        // Both the primary and secondary item are set to the clicked item; originalItem is kept
        // separately.
        socialCard.secondaryItem = clickedItem;
        socialCard.primaryItem = clickedItem;
        socialCard.originalItem = originalItem;
        socialCard.section = section;

        // Shown as a lightbox-mode dialog in SocialCardDialogTheme under the social_card tag.
        socialCard.lightBoxMode = true;
        socialCard.setStyle(android.support.v4.app.DialogFragment.STYLE_NORMAL, R.style.SocialCardDialogTheme);
        socialCard.show(context.fragmentManager, "social_card");
    }
}
