/*
 * Drives the compose-and-share screen. onCreate picks the posting account and the starting link
 * and text from the launch arguments, and onCreateView builds the action bar, loads a shared text
 * file or photo and binds the preferred account. bindAccount is the hub: it swaps the selected
 * account, cancels or starts the share-target request, writes default text and toggles the
 * counter, and then updateCharsLeft and updateLinkPreview both end in updateSendButton. The fields
 * selectedAccount, tags, link, textEdited and pendingRequest carry state between these steps, and
 * send hands the text, targets and attachments to ShareUtil behind a cancelable progress dialog.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextView;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.FlipboardToast;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.json.JsonObject;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.ShareListsRequest;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.ShareUtil;
import flipboard.util.StringUtil;
import flipboard.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ComposeFragment extends ActivityFragment {
    /**
     * Static, so helper callbacks such as UrlReserveCallback log under the same compose tag.
     */
    static FlipLog logger = FlipLog.getLogger("compose");

    //constant
    private final int limit = 20;

    /**
     * Key of the account the caller asked to post with; onCreateView honours it only when it names
     * a composable logged-in account.
     */
    private String postServiceId;
    /**
     * Service the referenced item came from; it picks a fallback account in onCreateView and the
     * retweet format in buildReferenceText.
     */
    private String referenceService;
    /**
     * The link appended to twitter posts.
     */
    String referenceLink;

    /**
     * Looked up from the section id argument and passed along in send; stays null when no id was
     * given.
     */
    Section section;
    /**
     * Non-null when an existing item is shared; twitter default text is then built by
     * buildReferenceText instead of using the bare link.
     */
    String reference;
    /**
     * Starts as referenceLink, is replaced by the first URL in shared text, feeds the preview and
     * lets services without a counter send with no text.
     */
    String link;

    /**
     * Service name of the bound account, passed to ShareUtil in send.
     */
    String serviceName;
    /**
     * Camera output file in the external cache; it stays null when there is no external cache, and
     * then a camera result uploads nothing.
     */
    String sharePhotoPath;
    /**
     * True once text came from the user or from a share outside Flipboard; bindAccount keeps such
     * text instead of writing default text.
     */
    boolean textEdited = false;

    /**
     * Selected share targets of the bound account; their keys become the target ids in send. For
     * services without a badge it is a single entry named after the service.
     */
    private JsonObject tags;
    private String referenceTitle;
    private String referenceAuthor;
    /**
     * Non-null while a share-target fetch runs; it keeps the busy spinner shown and Send disabled.
     */
    ShareListsRequest pendingRequest;
    DismissButtonDialogFragment progressDialog;
    private String sharedText;
    Map<String, String> attachments;
    /**
     * The account the post goes to; null only when no composable account exists or none was
     * picked.
     */
    ServiceAccount selectedAccount;
    /**
     * Composable logged-in accounts in reversed service order, reloaded when the picker returns.
     */
    private List<ServiceAccount> accounts;
    /**
     * Set once share targets arrived for the bound account, so bindAccount does not fetch them
     * again; cleared when a different account is bound.
     */
    boolean linkReserved;
    private boolean launchedByFlipboard;
    /**
     * Never null after onCreate, since an empty bundle is used when the fragment got no arguments.
     */
    private Bundle arguments;
    FlipboardManager flipboardManager;

    public ComposeFragment() {
        super();
        flipboardManager = FlipboardManager.instance;
        // Retaining keeps the selected account, targets and pending request across configuration
        // changes instead of rebuilding the fragment.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        launchedByFlipboard = arguments != null && arguments.getBoolean("launched_by_flipboard_activity", false);
        String sectionId = arguments.getString("extra_section_id");
        if(sectionId != null) {
        	section = FlipboardManager.instance.currentUser.findSectionById(sectionId);
        }
        
        // Nothing can be posted without a user id, so the first-launch flag is cleared,
        // FirstRunActivity is brought forward and this activity finishes.
        if (flipboardManager.currentUser == null || !flipboardManager.currentUser.hasUid()) {
            logger.error("User id not exist because user has not built TOC yet, no way to compose anything. Cancelling compose");
            FlipboardActivity activity = (FlipboardActivity) getActivity();
            if (activity != null) {
                FlipboardManager.instance.clearFirstLaunchFlag();
                Intent intent = new Intent(getActivity(), FirstRunActivity.class);
            	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            	startActivity(intent);
                activity.finish();
            }
            return;
        }

        // With no composable account the picker opens at once with the keyboard hidden, and the
        // default selection below is then skipped.
        accounts = getLoggedInAccounts();
        if (accounts == null || accounts.isEmpty()) {
            // If compose fragment is the first visible view, start account
            // picker.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            startAccountPicker();
        }

        File externalCacheDir = getActivity().getExternalCacheDir();
        if (externalCacheDir != null) {
        	sharePhotoPath = externalCacheDir.getAbsolutePath();
        	// The separator is added only when missing, so "/cache" and "/cache/" both give
        	// "/cache/sharePhoto.jpg".
        	if (!sharePhotoPath.endsWith("/")) {
        		sharePhotoPath += "/";
        	}
        	sharePhotoPath += "sharePhoto.jpg";
        }

        // Choice order: the account saved in preferences, then a weibo account in the China
        // release, then the first account in the list.
        if (selectedAccount == null && !accounts.isEmpty()) {
            String selectedAccountId = FlipboardManager.instance.preferences.getString("pref_compose_account_id", null);
            if (selectedAccountId != null) {
                if (FlipboardManager.instance.currentUser != null) {
                    selectedAccount = FlipboardManager.instance.currentUser.getAccount(selectedAccountId);
                }
            }
            if (selectedAccount == null && FlipboardManager.isChinaRelease) {
                // Default to Chinese services.
                Iterator<ServiceAccount> it = accounts.iterator();
                // The loop has no break, so with several weibo accounts the last one in the list
                // wins.
                while (it.hasNext()) {
                    ServiceAccount next = it.next();
                    if (next.info.service != null && "weibo".equals(next.info.service)) {
                        selectedAccount = next;
                    }
                }
            }

            if (selectedAccount == null) {
                // Because getLoggedInAccounts reverses its list, index 0 is the last service the
                // manager reports.
                selectedAccount = accounts.get(0);
            }
        }

        if (arguments != null) {
            reference = arguments.getString("flipboard.extra.reference");
            referenceTitle = arguments.getString("flipboard.extra.reference.title");
            referenceAuthor = arguments.getString("flipboard.extra.reference.author");
            referenceLink = arguments.getString("flipboard.extra.reference.link");
            referenceService = arguments.getString("flipboard.extra.reference.service");
            postServiceId = arguments.getString("flipboard.extra.post.service.id");
            link = referenceLink;
            sharedText = arguments.getString(Intent.EXTRA_TEXT);
        }

        if(sharedText != null) {
            // Use the first link found in the shared text as the link.
            Set<String> links = FlipUtil.findUrls(sharedText, 0);
            if(links.size() > 0) {
                link = links.iterator().next();
                // Drop the text when it is only the link, except for twitter.
                if(selectedAccount != null && !selectedAccount.info.service.equals("twitter") && link.equals(sharedText)) {
                    sharedText = "";
                }
            }
            //If we came from a flipboard activity, including a link or an image in compose, we don't want to display the default text...
            if(sharedText.length() > 0 ) {
                // Shares from outside Flipboard count as edited, so bindAccount keeps their text;
                // shares from inside Flipboard stay unedited and get default text.
                textEdited = !launchedByFlipboard;
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.compose_screen, null);
        final ActionBarMenu menu = new ActionBarMenu(getActivity());
        this.getActivity().getMenuInflater().inflate(R.menu.compose_screen, menu);
        // Only the change-service item sits in the bar; the rest go to the overflow, which
        // onCreateContextMenu mirrors into the context menu.
        menu.findItemById(R.id.compose_change_service).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.findItemById(R.id.compose_take_photo).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItemById(R.id.compose_from_library).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItemById(R.id.compose_shorten_links).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.findItemById(R.id.compose_clear).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        
        FLActionBar actionBar = (FLActionBar) fragment.findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, false);
        actionBar.setSeparator(true, false);
        actionBar.setMenu(menu);

        final TextView compose = (TextView) fragment.findViewById(R.id.compose_post);
        compose.setTypeface(FlipboardManager.instance.typeface);

        // Update image avatar for selected account
        bindAccount(fragment, selectedAccount, tags);

        // this may happen when something is shared to a user from compose
        // without having real picker to show
        if (link != null) {
            updateCharsLeft(fragment);
            updateLinkPreview(fragment);
        }

        // A stream in the launch arguments is either a text file to read or a photo to upload.
        Uri shareImageUri = (arguments != null) ? (Uri) arguments.get(Intent.EXTRA_STREAM) : null;
        if (shareImageUri != null) {
            // app share photo to compose
            // parse out external image photo information
            String imagePath = AndroidUtil.getPath(shareImageUri, getActivity());
            if (imagePath == null) {
                FlipboardActivity activity = (FlipboardActivity) getActivity();
                FlipboardToast.showFailure(activity, activity.getString(R.string.upload_bad_image));
            } else {
                File file = new File(imagePath);
                String mimeType = StringUtils.getMimeType(file);
                // A plain-text file is read into sharedText instead of being uploaded; any other
                // type goes on as a photo.
                if (mimeType != null && mimeType.equalsIgnoreCase("text/plain")) {
                    try {
                        FileReader fileReader = new FileReader(file);
                        BufferedReader bufferedReader = new BufferedReader(fileReader);
                        try {
                            StringBuilder builder = new StringBuilder();
                            // Reads whole lines while the text is under 10000 characters; a line
                            // that would cross the limit is cut so that 9997 characters plus "..."
                            // remain, and the loop then ends.
                            for (String line = bufferedReader.readLine(); builder.length() < 10000 && line != null;) {
                                if (builder.length() + line.length() > 10000) {
                                    // The min handles text already past 9997, e.g. 9998 characters
                                    // after a newline: it is cut to 9997, an empty substring is
                                    // added, then "...".
                                    builder.setLength(Math.min(builder.length(), 9997));
                                    builder.append(line.substring(0, 9997 - builder.length()));
                                    builder.append("...");
                                } else {
                                    builder.append(line);
                                }
                                line = bufferedReader.readLine();
                                // The newline goes in only when another line follows, so the text
                                // gets no trailing newline from the last line.
                                if (line != null) {
                                    builder.append("\n");
                                }
                            }
                            sharedText = builder.toString();
                        } catch (IOException ex) {
                            Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                        } finally {
                            fileReader.close();
                            bufferedReader.close();
                        }
                    } catch (IOException ex) {
                        Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    // share a photo to flipboard
                    if (imagePath != null) {
                    	// Other files are uploaded as photos through a reserved URL.
                    	shortenLink(imagePath);
                    } else {
                        FlipboardActivity activity = (FlipboardActivity) getActivity();
                        if (activity != null) {
                            FlipboardToast.showFailure(activity, activity.getString(R.string.upload_bad_image));
                        }
                    }
                }
            }
        }

        ServiceAccount newAccount = null;
        // Preferred account: postServiceId when it is composable, otherwise the referenced
        // service.
        if (postServiceId != null) {
            ServiceAccount acc = flipboardManager.currentUser.getAccount(postServiceId);
            // contains limits the choice to composable logged-in accounts; any other requested
            // account is ignored.
            if (accounts.contains(acc))
                newAccount = acc;
        }
        
        if (newAccount == null && referenceService != null) {
            // Search the accounts starting from the last one.
            for (int i = accounts.size(); i-- > 0;) {
                ServiceAccount acc = accounts.get(i);
                if (referenceService.equals(acc.info.service)) {
                    newAccount = acc;
                    break;
                }
            }
        }
        
        if (newAccount != null) {
            // Bound with the account's stored payload as its targets, replacing the binding done
            // above.
            bindAccount(fragment, newAccount, newAccount.settings.payload);
        }

        if (sharedText != null) {
            // Set after the account binds so it overrides their default text; the counter is
            // updated by hand because the watcher is attached only below.
            compose.setText("");
            compose.append(sharedText);
            updateCharsLeft(fragment);
        }

        // Update the counter and the edited state as the user types.
        compose.addTextChangedListener(new ComposeTextWatcher(this, fragment));

        fragment.findViewById(R.id.account).setOnClickListener(new SearchType(this));
        return fragment;
    }

    @Override
    public void onDestroy() {
        // If the activity is going away, cancel any pending calls we may have running.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        super.onDestroy();
    }

    final void startAccountPicker() {
        Intent intent = new Intent(getActivity(), ChooseAccountActivity.class);
        if (selectedAccount != null) {
            // The current account key and targets go to the picker with the request.
            intent.putExtra("flipboard.extra.selectedAccount", selectedAccount.getServiceKey());
        }

        if (tags != null) {
            ShareUtil.putSelectedTargets(intent, tags);
        }

        // Request code 7801 is matched in onActivityResult to rebind the chosen account.
        startActivityForResult(intent, 7801);
    }

    private List<ServiceAccount> getLoggedInAccounts() {
        List<ServiceAccount> result = new ArrayList<ServiceAccount>();
        // Keeps only services that both have an account for the current user and allow composing.
        List<SocialAccount> list = flipboardManager.getLoggedInServices();
        Iterator<SocialAccount> it = list.iterator();
        while (it.hasNext()) {
            SocialAccount acc = it.next();
            ServiceAccount serviceAccount = flipboardManager.currentUser.getAccount(acc.name);
            if (serviceAccount != null && acc.canCompose)
                result.add(serviceAccount);
        }
        // Reversed, so the last service reported comes first and becomes the default in onCreate.
        Collections.reverse(result);
        return result;
    }

    /**
     * This is the meat of compose: when the user clicks the Send button.
     */
    public void send() {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                View v = activity.getCurrentFocus();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }

        // Without an account there is nowhere to post; the user is told and nothing is sent.
        if (selectedAccount == null) {
            logger.error("No services logged in, no way to compose anything. Cancelling compose");
            if (activity != null) {
                FlipboardToast.showFailure(activity, activity.getString(R.string.login_alert_compose_msg));
            }
            return;
        }

        View view = getView();
        final String text;
        // The text is null when the view or the field is gone.
        if (view != null) {
            TextView tv = (TextView) view.findViewById(R.id.compose_post);
            if (tv != null) {
                text = String.valueOf(tv.getText());
            } else {
                text = null;
            }
        } else {
            text = null;
        }

        // A copy of the target keys, null when no targets were chosen.
        final List<String> tagsIds = (tags == null) ? null : new ArrayList<String>(tags.keySet());
        final SendMessageCallback sendCallback = new SendMessageCallback(this);

        // The upload callback gets the send callback, target ids and text so the post can follow
        // the upload.
        final ImageUploadCallback dataSource = new ImageUploadCallback(this, sendCallback, tagsIds, text);

        {
            final DismissButtonDialogFragment progressDialog = new DismissButtonDialogFragment();
            progressDialog.setTitle(R.string.sending);
            // The cancel listener holds both callbacks so cancelling can stop the upload and the
            // send.
            progressDialog.listener = new UploadCancelDialogListener(this, dataSource, sendCallback);
            progressDialog.show(getFragmentManager(), "uploading");
        }

        // Attachments, reference, service name, link and section travel with the text; results
        // come back through sendCallback.
        ShareUtil.shareWithAttachments(dataSource, sendCallback, attachments, tagsIds, text, reference, this.serviceName, link, section, (FlipboardActivity) getActivity());
    }

    /**
     * Whether the service lets the user post into one of their folders (magazines).
     */
    final boolean canSelectMagazine(SocialAccount serviceInfo) {
        return serviceInfo.supportsShareTargets;
    }

    /**
     * The share lists request is over: its spinner goes away and sending is possible again.
     */
    final void hideHeaderProgress() {
        pendingRequest = null;
        View view = getView();
        if (view != null) {
            view.findViewById(R.id.busy).setVisibility(View.GONE);
        }
    }

    /**
     * Tells the user that the service's share targets could not be loaded.
     */
    final void showServiceError() {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        if (activity != null) {
            FlipboardToast.showFailure(activity, activity.getString(R.string.compose_error_generic));
        }
    }

    /**
     * Applies the share targets that came back for the account; null or empty when none did.
     * They are not asked for again for this account.
     */
    final void setShareTargets(View view, ServiceAccount account, JsonObject targets) {
        linkReserved = true;
        bindAccount(view, account, targets);
    }

    private boolean needsTags(SocialAccount serviceInfo) {
        // A badge service with null or empty targets needs them fetched, e.g. showBadge with tags
        // {} returns true.
        return serviceInfo.showBadge && (tags == null || tags.isEmpty());
    }

    final void bindAccount(final View fragment, ServiceAccount account, JsonObject serviceMetadata) {
        assert flipboardManager.isOnMainThread();

        // With no account, the default avatar and a prompt to pick an account are shown and
        // nothing else changes.
        if (account == null) {
            ((FLImageView) fragment.findViewById(R.id.compose_avatar)).setBackgroundResource(R.drawable.avatar_default);
            ((FLTextViewInterface) fragment.findViewById(R.id.compose_service_name)).setText(getResources().getString(R.string.compose_select_an_account));
        } else {
            this.serviceName = account.info.service;
            SocialAccount serviceInfo = flipboardManager.getServiceConfig(String.valueOf(this.serviceName));

            // Metadata is dropped for services without a badge; their tags are rebuilt further
            // down.
            if (!serviceInfo.showBadge)
                serviceMetadata = null;

            // A different account has been selected: cancel pending requests.
            if (selectedAccount != account) {
                if (pendingRequest != null) {
                    pendingRequest.cancel();
                    pendingRequest = null;
                }
                // A new account may need its own targets, so the fetch guard is cleared.
                linkReserved = false;
            }

            this.selectedAccount = account;
            tags = serviceMetadata;
            // Stored on the account, so these targets are remembered for it.
            selectedAccount.setPayload(tags);

            assert flipboardManager.isOnMainThread();

            // If we need to know the user's tags and we haven't already
            // requested them for this account, call out to service to get
            // available tags.
            if (needsTags(serviceInfo) && pendingRequest == null) {
                // linkReserved stops a second fetch once targets came back, even empty ones;
                // otherwise an empty result bound through setShareTargets would start another
                // fetch.
                if (!linkReserved) {
                    // Captured so the callback applies its result to the account it was asked for,
                    // even if another account is bound meanwhile.
                    final ServiceAccount accountCopy = this.selectedAccount;
                    final SocialAccount serviceInfoCopy = serviceInfo;
                    pendingRequest = flipboardManager.fetchFeedItem(flipboardManager.currentUser, serviceInfo, new ShareTargetsCallback(this, accountCopy, serviceInfoCopy));
                }
            }

            ((FLImageView) fragment.findViewById(R.id.compose_avatar)).setImage(account.info.getPictureUrl());
            ((FLTextViewInterface) fragment.findViewById(R.id.compose_username)).setText(account.info.screenName);
            ((FLTextViewInterface) fragment.findViewById(R.id.compose_service_name)).setText(account.info.service);

            // If we know the user's tag, set pre-existing values
            String badgeText = serviceInfo.getDisplayName();
            // One target, e.g. {"id1":"Tech"}, shows the display name, the separator and "Tech";
            // more targets show their count and a string from the service config.
            if (serviceInfo.showBadge && !needsTags(serviceInfo)) {
                String tagText = null;
                if (tags.size() == 1) {
                    Iterator it = tags.entrySet().iterator();
                    if (it.hasNext()) {
                        tagText = ((Map.Entry) it.next()).getValue().toString();
                    }
                } else {
                    tagText = StringUtil.format("%d %s", tags.size(), serviceInfo.getResolvedBackgroundUrl());
                }
                assert tagText != null;

                String separator = getResources().getString(R.string.list_tags_separator);
                badgeText += StringUtil.format("%s%s", separator, tagText);
            } else if (!serviceInfo.showBadge) {
                // Services without a badge post to one target keyed and named by the service
                // itself.
                JsonObject serviceTags = new JsonObject();
                serviceTags.put(serviceInfo.name, serviceInfo.name);
                tags = serviceTags;
            }

            ((FLTextViewInterface) fragment.findViewById(R.id.compose_service_name)).setText(badgeText);
            // The spinner follows pendingRequest, which this bind may just have started or
            // cancelled.
            fragment.findViewById(R.id.busy).setVisibility((pendingRequest != null ? View.VISIBLE : View.GONE));

            // If current service is twitter or weibo, enable the counter.
            final View charsLeft = fragment.findViewById(R.id.compose_chars_left);
            // These four services are limited to 140 counted characters, so the counter is shown
            // only for them.
            if ("twitter".equals(account.info.service) || "weibo".equals(account.info.service) || "tcweibo".equals(account.info.service) || "qzone".equals(account.info.service)) {
                // Animates only on a change of state; fillAfter keeps the final alpha after the
                // 700 ms fade.
                if (charsLeft.getVisibility() == View.GONE) {
                    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                    animation.setDuration(700);
                    animation.setFillAfter(true);
                    charsLeft.startAnimation(animation);
                    charsLeft.setVisibility(View.VISIBLE);
                }
            } else {
                if (charsLeft.getVisibility() == View.VISIBLE) {
                    AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                    animation.setDuration(700);
                    animation.setFillAfter(true);
                    charsLeft.startAnimation(animation);
                    charsLeft.setVisibility(View.GONE);
                }
            }

            // Clear the compose field when changing accounts
            final TextView composeText = (TextView) fragment.findViewById(R.id.compose_post);
            // Unedited text is replaced with default text for the new account.
            if (!textEdited) {
                if ("twitter".equals(account.info.service)) {
                    // Put default text when composing a tweet
                    if (reference != null) {
                        composeText.setText(buildReferenceText());
                    } else if (link != null) {
                        composeText.setText(link);
                    }
                } else {
                    // Put default text for other types
                    composeText.setText(sharedText);
                }

                // Reset because setText fires the text watcher, which marks the text edited.
                textEdited = false;
            } else {
                // Keep the edited text when switching accounts.
                final String composeTextStr = String.valueOf(composeText.getText());
                // Edited text is kept; for twitter the reference link is added to it when missing.
                if (reference != null) {
                    if ("twitter".equals(account.info.service)) {
                        // Edited text and composing to a twitter account: append
                        // the reference link if the text has no link yet
                        if (composeTextStr.length() == 0) {
                            composeText.setText(buildReferenceText());
                        } else if (referenceLink != null && !composeTextStr.contains("http://") && !composeTextStr.contains("https://")) {
                            composeText.setText(StringUtil.format(composeTextStr.endsWith(" ") ? "%s%s" : "%s %s", composeText.getText(), referenceLink));
                        }
                    }
                } else if (link != null) {
                    // Twitter needs the link inside the text, since the preview is hidden for it.
                    if ("twitter".equals(account.info.service) && !composeTextStr.contains(link)) {
                        if (!composeTextStr.endsWith(" ")) {
                            composeText.append(" ");
                        }

                        composeText.append(link);
                    }
                }
            }

            SocialAccount constants = flipboardManager.getServiceConfig(String.valueOf(account.info.service));
            String localizedHintPost = FlipboardManager.instance.localizeString(constants.composeHint);
            // Each service supplies its own localized hint.
            composeText.setHint(localizedHintPost != null ? localizedHintPost : null);

            // Both refreshes end in updateSendButton, so Send matches the new account.
            updateCharsLeft(fragment);
            updateLinkPreview(fragment);
        }
    }

    private String buildReferenceText() {
        String composeText = "";
        assert reference != null;
        // A twitter reference with author and title gives "RT @author: title"; otherwise the title
        // with the link, the link alone, or "".
        if ("twitter".equals(referenceService) && referenceAuthor != null && this.referenceTitle != null) {
            composeText = StringUtil.format("RT @%s: %s", referenceAuthor, this.referenceTitle);
        } else if (this.referenceTitle != null && referenceLink != null) {
            String title = this.referenceTitle;
            if (!title.contains(referenceLink)) {
                title = StringUtil.format(title.endsWith(" ") ? "%s%s" : "%s %s", title, referenceLink);
            }
            composeText = title;
        } else if (referenceLink != null){
            composeText = referenceLink;
        }
        return composeText;
    }

    /**
     * Enables Send when the text fits the bound service's rules and no share-target fetch is
     * running.
     */
    private void updateSendButton(View fragment) {
        Button btn = (Button) fragment.findViewById(R.id.compose_send);
        boolean isValid = false;
        TextView compose = (TextView) fragment.findViewById(R.id.compose_post);

        final int textLength = compose.getText().length();
        int length = textLength;
        if (selectedAccount != null && "twitter".equals(selectedAccount.info.service)) {
            // Only twitter uses countChars, so the reference link counts at its configured length.
            length = countChars(compose.getText().toString());
        }
        if (selectedAccount != null && selectedAccount.info.service != null) {
            if (selectedAccount.info.service.equals("twitter") || selectedAccount.info.service.equals("tcweibo") || selectedAccount.info.service.equals("qzone")) {
                // Counter services need between 1 and 140 characters, e.g. 141 disables Send.
                isValid = length > 0 && length <= 140;
            } else if (selectedAccount.info.service.equals("weibo")) {
                int count = countWeiboChars(compose.getText());
                isValid = count > 0 && count <= 140;
            } else {
                // Other services accept either a link or any text.
                isValid = link != null || textLength > 0;
            }
        }
        // While targets load, Send stays off because the targets may still change.
        isValid &= (pendingRequest == null);
        btn.setEnabled(isValid);
    }

    /**
     * Updates the counter of characters left in the post.
     */
    final void updateCharsLeft(View fragment) {
        CharSequence post = ((TextView) fragment.findViewById(R.id.compose_post)).getText();
        int length = post.length();

        TextView charsLeft = (TextView) fragment.findViewById(R.id.compose_chars_left);

        // The weibo check comes after, so each service gets its own count.
        if (selectedAccount != null && "twitter".equals(selectedAccount.info.service)) {
            length = countChars(post.toString());
        }

        if (selectedAccount != null && "weibo".equals(selectedAccount.info.service)) {
            length = countWeiboChars(post);
        }
        // Shows the remaining characters: 150 counted characters show "-10" in red, while 140
        // shows "0" in gray.
        charsLeft.setText(String.valueOf(140 - length));
        if (length > 140) {
            charsLeft.setTextColor(getResources().getColor(R.color.red));
        } else {
            charsLeft.setTextColor(getResources().getColor(R.color.text_lightgray));
        }
        updateSendButton(fragment);
    }

    final void updateLinkPreview(View fragment) {
        FLTextView txt = (FLTextView) fragment.findViewById(R.id.link_URL);
        ImageView icon = (ImageView) fragment.findViewById(R.id.compose_link_icon);
        // Twitter carries the link in the text, so its preview is hidden like a missing link.
        if (link == null || (selectedAccount != null && selectedAccount.info.service.equals("twitter"))) {
            if (txt.getVisibility() == View.VISIBLE) {
                AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(700);
                animation.setFillAfter(true);
                txt.startAnimation(animation);
                txt.setVisibility(View.GONE);
                icon.startAnimation(animation);
                icon.setVisibility(View.GONE);
            }
        } else {
            // A hidden preview fades in with the new link.
            if (txt.getVisibility() == View.GONE) {
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(700);
                animation.setFillAfter(true);

                txt.setText(link);

                txt.startAnimation(animation);
                txt.setVisibility(View.VISIBLE);
                icon.startAnimation(animation);
                icon.setVisibility(View.VISIBLE);
            } else if (!link.equals(txt.getText())) {
                String url = link;
                FLTextView view = (FLTextView) fragment.findViewById(R.id.link_URL);
                AlphaAnimation animation = new AlphaAnimation(1f, 0f);
                animation.setDuration(700);
                animation.setFillAfter(true);
                // A visible preview showing another URL fades out, and the new URL is passed to
                // LinkFadeOutListener.
                animation.setAnimationListener(new LinkFadeOutListener(this, view, url));
                view.startAnimation(animation);
            }
        }
        updateSendButton(fragment);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Copies the action bar's overflow items into the context menu with their ids, order,
        // titles and icons.
        FLActionBar bar = (FLActionBar) v.findViewById(R.id.action_bar);
        List<? extends MenuItem> items = bar.getOverflowItems();
        for (MenuItem item : items)
            menu.add(item.getGroupId(), item.getItemId(), item.getOrder(), item.getTitle()).setIcon(item.getIcon());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            String path = null;
            // Codes: 7801 picker, 7802 camera, 7803 photo library.
            if (requestCode == 7802) {
            	// taking a new camera photo
                path = sharePhotoPath;
            } else if (requestCode == 7803) {
                // selected a photo from existing photo library
                Uri shareImageUri = data.getData();
                // An unreadable library image is reported and nothing is uploaded.
                path = AndroidUtil.getPath(shareImageUri, getActivity());
                if (path == null) {
                    // receiving a invalid image here. should not upload
                    FlipboardActivity activity = (FlipboardActivity) getActivity();
                    if (activity != null) {
                        FlipboardToast.showFailure(activity, activity.getString(R.string.upload_bad_image));
                    }
                    return;
                }
            }
            // path is set only by the camera and library codes, so only those results upload a
            // photo.
            if (path != null) {
                shortenLink(path);
            }

            if (requestCode == 7801) {

                if (data != null) {
                    String selectedAccountId = data.getStringExtra("flipboard.extra.selectedAccount");
                    JsonObject selectedTags = ShareUtil.getSelectedTargets(data);
                    if (selectedAccountId != null) {
                        // Accounts are reloaded since the picker may have logged services in, then
                        // the account whose service key matches is bound with the chosen targets.
                        accounts = getLoggedInAccounts();
                        Iterator<ServiceAccount> it = accounts.iterator();
                        while (it.hasNext()) {
                            ServiceAccount account = it.next();
                            if (account.getServiceKey().equals(selectedAccountId)) {
                                bindAccount(getView(), account, selectedTags);
                                break;
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Shows the link spinner and reserves a URL for the photo, whose upload copy is kept with it.
     * An unreadable file hides the spinner again and sends nothing.
     */
    private void shortenLink(String path) {
    	final View view = getView();
    	if (view != null) {
    		view.findViewById(R.id.compose_link_busy).setVisibility(View.VISIBLE);
    	}
    	
    	// A null result means the file could not be read; the spinner is hidden and no URL is
    	// reserved.
    	String formData = ShareUtil.readFile(getActivity(), path);
    	if (formData == null) {
    		if (view != null) {
    			view.findViewById(R.id.compose_link_busy).setVisibility(View.GONE);
    		}
    	} else {
    		// The reservation result arrives through UrlReserveCallback, which moves its work to
    		// the main thread.
    		flipboardManager.reserveUrl(new UrlReserveCallback(this, formData));
    	}
    }

    /**
     * True only when the field holds text and textEdited is set; default text alone doesn't count.
     */
    final boolean hasTypedText() {
        View view = this.getView();
        if (view == null) {
            return false;
        }

        TextView textView = (TextView) view.findViewById(R.id.compose_post);
        CharSequence text = textView.getText();
        if (text == null || text.length() <= 0) {
            return false;
        }
        return textEdited;
    }

    private int countChars(String text) {
        int charsCount = text.length();
        if (referenceLink != null && text.contains(referenceLink)) {
            // The reference link counts as ruleCount characters: 50 characters with a 40-character
            // link and a ruleCount of 20 count as 30.
            charsCount -= referenceLink.length() - FlipboardManager.instance.getCurrentConfig().ruleCount;
        }
        return charsCount;
    }

    /**
     * 我们会将2个英文字母当作一个中文处理，两个英文字母算一个中文字符。
     */
    private static int countWeiboChars(CharSequence text) {

        // "ab中" counts 0.5 + 0.5 + 1 = 2.
        double charsCount = 0;
        for (int i = 0; i < text.length(); i++) {

            char txt = text.charAt(i);
            // Characters 1 to 126 count half; anything else, including 0 and 127, counts one.
            if (txt > 0 && txt < 127) {
                charsCount += 0.5;
            } else {
                charsCount += 1;
            }
        }
        // Halves round up, so "abc" counts 1.5 and gives 2.
        return (int) Math.round(charsCount);
    }
}
