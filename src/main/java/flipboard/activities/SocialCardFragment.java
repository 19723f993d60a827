/*
 * Shows a social card for a feed item: the item, its comment list, its attribution and, when the
 * user has a matching account and the item can be shared, a reply box. section and the items must
 * be set before the view is created, or onCreateView returns a null view. Reply edits go through
 * the box listeners and ReplyTextWatcher; the send button posts SendReplyRunnable, whose
 * ReplyCallback refreshes the list, reports errors or restores the text. Public flags switch the
 * action bar, the main item, the lightbox background and back-press dismissal.
 */
package flipboard.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import flipboard.app.R;
import flipboard.gui.CommentaryList;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.SocialCardMainItem;
import flipboard.gui.actionbar.ActionBarAlignment;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.FlipboardDialogFragment;
import flipboard.gui.section.AttributionPhone;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem;
import flipboard.model.SocialAccount;
import flipboard.model.UsageField;
import flipboard.model.UserReference;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.usage.ItemUsageEvent;
import flipboard.util.FlipLog;
import flipboard.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

public final class SocialCardFragment extends FlipboardDialogFragment implements View.OnClickListener {

    /**
     * Defaults are action bar shown and lightbox mode off; other flags stay false and references
     * null until the caller sets them.
     */
    public SocialCardFragment(){
        log = FlipLog.getLogger("social_card");
        flipboardManager = FlipboardManager.instance;
        lightBoxMode = false;
        showActionBar = true;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Sent with submitNow before any checks, so the enter event is logged even when the view
        // ends up null.
        UsageEvent usageevent = new UsageEvent("event");
        usageevent.set("type", "enter");
        usageevent.set("id", "social_card");
        usageevent.submitNow();

        FlipboardActivity flipboardactivity = (FlipboardActivity)getActivity();
        View view = View.inflate(flipboardactivity, R.layout.social_card_screen, null);

        // Any missing input is logged as a warning and a null view is returned.
        if (section == null) {
            log.warn("section is null");
            view = null;
        } else if(secondaryItem == null){
            log.warn("secondary item is null: %s", section);
            view = null;
        } else if(primaryItem == null){
            log.warn("primary item is null: %s", section);
            view = null;
        } else {
            ItemUsageEvent itemusageevent = new ItemUsageEvent();
            // Paywall fields are added only when the primary item's cover URL belongs to a
            // supported service.
            if (ServiceAccount.isSupportedService(primaryItem.coverUrl)) {
                User user = FlipboardManager.instance.currentUser;
                String s = user.getSubscriptionStatus(primaryItem.coverUrl);
                itemusageevent.set(UsageField.partner_paywall_status, s);
                String s1 = user.getAccountStatus(primaryItem.coverUrl);
                itemusageevent.set(UsageField.partner_paywall_access_level, s1);
            }
            itemusageevent.setItemType(primaryItem.getTypeName()).setItemId(primaryItem.title)
                    .setUrl(primaryItem.sourceUrl).setSourceDomain(primaryItem.domain)
                    .setSectionId(section.getSectionId()).setSectionType(section.meta.type).submit();
            // Status and post items use the config of the primary item's service; other items use
            // a fixed config. account is then used for the comment list, the reply UI and the
            // mention prefill.
            if(!secondaryItem.isStatus() && !secondaryItem.isPost()){
                account = FlipboardManager.instance.getServiceConfig("flipboard");
            }else{
                account = FlipboardManager.instance.getServiceConfig(primaryItem.serviceId);
            }

            commentaryList = (CommentaryList)view.findViewById(R.id.social_card_scrollview);
            commentaryList.setActivity(flipboardactivity);
            commentaryList.bind(section, account, primaryItem);
            // The main item stays hidden unless showMainItem was set.
            if(showMainItem){
                SocialCardMainItem socialcardmainitem = (SocialCardMainItem)view.findViewById(R.id.main_item);
                socialcardmainitem.setVisibility(View.VISIBLE);
                Section cardSection = section;
                FeedItem feeditem = secondaryItem;
                if(cardSection != null && feeditem != null){
                    socialcardmainitem.account = cardSection;
                    socialcardmainitem.status = feeditem;
                    // Image, title and excerpt each show only when present; absent ones are
                    // hidden.
                    if(feeditem.findImage() != null){
                        socialcardmainitem.itemImage.setImage(feeditem.findImage());
                        socialcardmainitem.itemImage.setVisibility(View.VISIBLE);
                    }else{
                        socialcardmainitem.itemImage.setVisibility(View.GONE);
                    }
                    if(feeditem.title != null){
                        socialcardmainitem.topText.setText(feeditem.title);
                        socialcardmainitem.topText.setVisibility(View.VISIBLE);
                    }else{
                        socialcardmainitem.topText.setVisibility(View.GONE);
                    }
                    if(feeditem.getExcerpt() != null){
                        socialcardmainitem.bottomText.setText(feeditem.getExcerpt());
                        socialcardmainitem.bottomText.setVisibility(View.VISIBLE);
                    }else{
                        socialcardmainitem.bottomText.setVisibility(View.GONE);
                    }
                }
            }
            AttributionPhone attributionphone = (AttributionPhone)view.findViewById(R.id.social_card_attribution);
            attributionphone.socialCardMode = true;
            attributionphone.showSocialButtons = false;
            attributionphone.bindItem(section, secondaryItem);

            // The reply UI needs a user account for the card's service, looked up by name, and an
            // item that allows sharing; otherwise the reply footer is hidden.
            ServiceAccount serviceaccount = flipboardManager.currentUser.getAccount(account.name);
            if(serviceaccount != null && primaryItem.canShare){
                replyBox = (EditText)view.findViewById(R.id.social_card_reply_box);
                FLImageView flimageview = (FLImageView)view.findViewById(R.id.social_card_my_avatar);
                flimageview.setTag(serviceaccount);
                flimageview.setOnClickListener(commentaryList);
                if(serviceaccount.info.getPictureUrl() != null)
                    flimageview.setImage(serviceaccount.info.getPictureUrl());
                else
                    flimageview.setBitmap(R.drawable.avatar_default);
                ((FLImageView)view.findViewById(R.id.social_card_my_service_icon)).setImage(account.icon);
                boolean hasLimit;
                // Length limits apply to the two named services, compared case-insensitively;
                // ReplyTextWatcher then shows the 140-character counter.
                if("twitter".equalsIgnoreCase(account.name) || "weibo".equalsIgnoreCase(account.name))
                    hasLimit = true;
                else
                    hasLimit = false;
                hasLengthLimit = hasLimit;
                // Runs before the text watcher is attached, so the prefill does not fire it while
                // sendButton and responseLengthView are still unset.
                prefillReply();
                responseLengthView = (FLTextViewInterface)view.findViewById(R.id.social_card_response_length);
                sendButton = (Button)view.findViewById(R.id.social_card_send_button);
                // The fragment itself handles the click; onClick routes the send button to send.
                sendButton.setOnClickListener(this);
                replyBox.setOnClickListener(new ReplyBoxClickListener(this));
                replyBox.setOnFocusChangeListener(new ReplyBoxFocusListener(this));
                replyBox.addTextChangedListener(new ReplyTextWatcher(this));
            } else {
                view.findViewById(R.id.social_card_response_footer).setVisibility(View.GONE);
            }
            FLActionBar flactionbar = (FLActionBar)view.findViewById(R.id.action_bar);
            if (showActionBar){
                flactionbar.setVisibility(View.VISIBLE);
                flactionbar.inflateHomeButton(true, false);
                flactionbar.setSeparator(true, false);
                flactionbar.attach(flipboardactivity, this);
                // The stream button is restored only when restoreMenu is set and a menu section
                // exists, with menuState and menuTag as its state.
                if (restoreMenu && menuSection != null){
                    flactionbar.addSstreamButton(menuSection, menuState, menuTag);
                }
                ActionBarMenu actionbarmenu = new ActionBarMenu(layoutinflater.getContext());
                // The menu acts on the secondary item and gets the original item too.
                actionbarmenu.populateActions((FlipboardActivity)getActivity(), section, secondaryItem, ActionBarAlignment.DEFAULT, false, originalItem);
                flactionbar.setMenu(actionbarmenu);

            } else {
                flactionbar.setVisibility(View.GONE);
            }
            // The background is set only in lightbox mode.
            if (lightBoxMode){
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_background));
            }
        }

        // Null when section or either item was missing.
        return view;
    }

    // prefills the reply with @mentions of the author and referenced users
    final void prefillReply()
    {
        // Without mention support the box is set to empty text.
        String s = "";

        if (account.supportsMentions) {
            FeedItem item = primaryItem;
            // The set blocks duplicate mentions. It is seeded with the user's twitter screen name,
            // so the user is not mentioned. Example: author "a", referenced "a" and "b" gives "@a
            // @b ".
            Set set = new HashSet();
            ServiceAccount serviceaccount = FlipboardManager.instance.currentUser.getAccount("twitter");
            if (serviceaccount != null)
                set.add(serviceaccount.info.screenName);
            StringBuilder stringbuilder = new StringBuilder();
            // The author comes first, then referenced users in their order; null names are
            // skipped.
            if (item.authorId != null) {
                String authorId = item.authorId;
                if (set.add(authorId))
                    stringbuilder.append(StringUtil.format("@%s ", new Object[] { authorId }));
            }
            if (item.referencedUsers != null) {
                for (UserReference reference : item.referencedUsers) {
                    if (reference.username != null) {
                        String username = reference.username;
                        if (set.add(username))
                            stringbuilder.append(StringUtil.format("@%s ", new Object[] { username }));
                    }
                }
            }

            s = stringbuilder.toString();
        }
        replyBox.setText(s);
        // The cursor goes to the end so typing continues after the mentions.
        replyBox.setSelection(s.length());
    }

    public final void send(View view)
    {
        // The send itself runs later on the main thread; the keyboard is hidden right away.
        flipboardManager.postToMainThread(new SendReplyRunnable(this));
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager inputmethodmanager = (InputMethodManager)activity.getSystemService("input_method");
            if (activity.getCurrentFocus() != null)
                inputmethodmanager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 2);
        }
    }

    public final void setItem(FeedItem feedItem) {
        // A null item is ignored and earlier items stay. The given item becomes both the secondary
        // and the original item, and its primary item gets the replies.
        if (feedItem != null){
            secondaryItem = feedItem;
            originalItem = feedItem;
            primaryItem = feedItem.getPrimaryItem();
        }
    }

    @Override
    public final void onClick(View view)
    {
        // Only the send button is handled; other clicks are ignored.
        if (view.getId() == R.id.social_card_send_button)
            send(view);
    }

    public final boolean handleBackPress()
    {
        // In lightbox mode the dialog is dismissed and true is returned to consume the press;
        // otherwise false leaves the press to the caller.
        if (lightBoxMode)
            dismiss();
        return lightBoxMode;
    }

    /**
     * Must be set before the view is created; it supplies the comment list, attribution and action
     * menu.
     */
    public Section section;
    /** The section the card was opened from, when another app launched it. */
    public Section originSection;
    /** Where the card was discovered, as the launching app reported it. */
    public Bundle contentDiscoverySource;
    /** Title of the button back to the launching app. */
    public String flipboardButtonTitle;
    public boolean launchedByFlipboard;
    public FeedItem secondaryItem;
    public FeedItem primaryItem;
    public FeedItem originalItem;
    /**
     * When true, the secondary item is shown above the comments.
     */
    public boolean showMainItem;
    Button sendButton;
    EditText replyBox;
    /**
     * Kept with menuSection and menuTag to restore the stream button when restoreMenu is set.
     */
    Bundle menuState;
    Section menuSection;
    String menuTag;
    /**
     * Bound in onCreateView and bound again by RefreshCommentsRunnable after a reply.
     */
    CommentaryList commentaryList;
    FLTextViewInterface responseLengthView;
    /**
     * Chosen in onCreateView from the item kind; prefillReply reads it, so it must be set first.
     */
    SocialAccount account;
    public boolean showActionBar;
    /**
     * Read by ReplyTextWatcher to decide whether to show and enforce the counter.
     */
    boolean hasLengthLimit;
    boolean restoreMenu;
    FlipLog log;
    FlipboardManager flipboardManager;
    /**
     * Set by the caller; switches the background and makes a back press dismiss the dialog.
     */
    public boolean lightBoxMode;

}
