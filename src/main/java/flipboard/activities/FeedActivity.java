/*
 * Base screen for one section's feed: onCreate resolves the section from the "sid" extra by trying
 * the user's sections, then remote sections, and finally creating a hidden section, then observes
 * it until onDestroy. addActionBarItems fills the action bar for a feed item and keeps this
 * activity listening on that item's primary item, so onChanged(ObservableModel) can keep the like
 * entry's check state in sync. addShareButton and addOverflowItems add the share entry and the
 * overflow entries, each backed by a listener class given this activity and the item. The rest
 * handles activity results, item detail launches and the NYT sign-in, subscribe and logo buttons.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.actionbar.ActionMenuItem;
import flipboard.gui.flip.ActionBarView;
import flipboard.io.NetworkUtil;
import flipboard.io.UsageEvent;
import flipboard.model.AppConfig;
import flipboard.model.FeedItem;
import flipboard.model.Listener;
import flipboard.model.ObservableModel;
import flipboard.model.SocialAccount;
import flipboard.remoteservice.RemoteSections;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.tracking.ItemTracker;
import flipboard.util.AndroidUtil;
import flipboard.util.ExitPath;
import flipboard.util.ExitPathAware;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.Metering;
import flipboard.util.MeteringState;
import flipboard.util.Observer;
import flipboard.util.SocialHelper;

public abstract class FeedActivity extends FlipboardActivity implements Listener, Observer {

    public final FlipLog log = FlipLog.getLogger("activities");

    /**
     * Captured once when the activity is constructed, so it holds the user current at that moment.
     */
    private final User sectionManager = FlipboardManager.instance.currentUser;

    protected Section section;

    /**
     * Set only after the observer is added in onCreate; it guards removeObserver in onDestroy.
     */
    private boolean registered;

    /**
     * Kept in step with the window attach and detach callbacks.
     */
    protected boolean attached;

    /**
     * The item this activity listens on; listenerAttached tells whether that listener must still
     * be removed.
     */
    private FeedItem selectedItem;

    private boolean listenerAttached;

    protected FeedItem currentItem;

    protected String currentItemId;

    boolean sectionLoaded;

    @Override
    public final void onChanged(Object id, Object data, Object section) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!isFinishing()) {
            Intent intent = getIntent();
            // Resolution order: the user's own sections, then remote sections, then a newly
            // created one.
            String sectionId = intent.getStringExtra("sid");
            if (sectionId != null) {
                this.section = this.manager.currentUser.findSectionById(sectionId);
                if (this.section == null) {
                    this.section = RemoteSections.getSection(sectionId);
                }
                if (this.section == null) {
                    // Fallback section built from the bare id with service "twitter", registered
                    // with the user as hidden.
                    this.section = new Section(sectionId, null, "twitter", null, false);
                    FlipboardManager.instance.currentUser.addHiddenSection(this.section);
                }
            }
            if (this.section == null) {
                // Finishes only when the intent carries nothing but "sid", or no extras at all;
                // e.g. "sid" plus "extra_current_item" gives two extras, so it returns without
                // finishing and without observing any section.
                if ((intent.hasExtra("sid") && intent.getExtras().size() == 1) || (!intent.hasExtra("sid") && (intent.getExtras() == null || intent.getExtras().size() == 0))) {
                    FlipLog.MAIN.warn("section not found: %s, %s", sectionId, intent);
                    UsageEvent.logEvent("unwanted.FeedActivity_section_null");
                    finish();
                    return;
                }
                return;
            }
            String currentItemId = intent.getStringExtra("extra_current_item");
            if (currentItemId != null) {
                this.currentItemId = currentItemId;
                // currentItem stays null when the section has no item with this id, while
                // currentItemId is kept.
                this.currentItem = this.section.findItem(currentItemId);
            }
            this.registered = true;
            this.section.addObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.section != null && this.registered) {
            this.section.removeObserver(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
        // Runs on every detach, even when no item listener is attached.
        FlipboardManager.instance.queueAlertRead(this.section, (FeedItem) null);
        // Removes the listener only if one was added, so it is not removed twice.
        if (this.selectedItem == null || !this.listenerAttached) {
            return;
        }
        this.selectedItem.removeListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
    }

    @Override
    protected final void onAfterResume() {
        super.onAfterResume();
        FLActionBar bar = getFLActionBar();
        if (bar != null) {
            bar.trackButtons();
        }
    }

    public final void addActionBarItems(ActionBarMenu menu, FeedItem f, SocialAccount account, boolean useAltButton) {
        // The listener goes on the primary item, while the menu listeners below receive the item f
        // as given.
        FeedItem target = f.getPrimaryItem();
        // Only one item is listened to at a time, so the previous one is dropped first.
        if (this.selectedItem != null && this.listenerAttached) {
            this.selectedItem.removeListener(this);
        }
        this.selectedItem = target;
        this.listenerAttached = true;
        this.selectedItem.addListener(this);
        // The repost entry needs f to allow reposting and no promotion to be showing.
        if (f.canRepost && !FlipboardManager.shouldShowPromotion()) {
            ActionMenuItem repostButton = menu.insertItem(0, 6, 0, FlipUtil.capitalize(getResources().getString(R.string.add_button)), 0).setIconRes(useAltButton ? R.drawable.flipit_button_inverted : R.drawable.flipit_button);
            repostButton.clickListener = new ShareFeedMenuListener(this, f);
            repostButton.enabled = true;
            repostButton.setShowAsAction(1);
        }
        // The comment entry depends on the primary item and the given account, and its label comes
        // from the account.
        if (target.canCommentIn(account)) {
            ActionMenuItem commentButton = menu.insertItem(0, 2, 0, FlipUtil.capitalize(account.getResolvedIconUrl()), 0).setIconRes(AndroidUtil.getServiceIconRes(account, useAltButton));
            commentButton.clickListener = new ItemMenuClickListener(this, f);
            commentButton.enabled = true;
            commentButton.setShowAsAction(1);
        }
        if (f.hasUnblockedImage()) {
            ActionMenuItem saveItem = menu.addResItem(R.string.save_image_to_device);
            saveItem.clickListener = new ArticleMenuClickListener(this, f);
        }
        // The share entry and the overflow entries are appended after the entries above.
        addShareButton(menu, f, useAltButton, 1);
    }

    @Override
    public final void onChanged(ObservableModel observed) {
        boolean checked;
        // Any model that is not a FeedItem unchecks like. An item counts as liked only if the
        // user has an account for its service and the item is liked.
        FeedItem item = observed instanceof FeedItem ? (FeedItem) observed : null;
        // Example: a liked item whose service has no account on the current user leaves the entry
        // unchecked.
        if (item == null || FlipboardManager.instance.currentUser.getAccount(item.serviceId) == null || !item.liked) {
            checked = false;
        } else {
            checked = true;
        }
        FLActionBar actionBar = getFLActionBar();
        if (actionBar != null && actionBar.getMenu() != null) {
            // The like entry is looked up by id 1; a menu without it is left unchanged.
            MenuItem likeMenuItem = actionBar.getMenu().findItemById(1);
            if (likeMenuItem != null) {
                likeMenuItem.setChecked(checked);
            }
        }
    }

    public final void addShareButton(ActionBarMenu menu, FeedItem f, boolean useAltButton, int showAsActionValue) {
        // Checks the primary item's canRepost, whereas the repost entry checks f's own flag.
        if (f.getPrimaryItem().canRepost) {
            ActionMenuItem shareItem = menu.addGroupResItem(0, R.string.share_button);
            shareItem.clickListener = new ShareMenuClickListener(this, f);
            shareItem = shareItem.setIconRes(useAltButton ? R.drawable.share_button_inverted : R.drawable.share_button);
            shareItem.enabled = true;
            shareItem.setShowAsAction(showAsActionValue);
        }
        // Overflow entries are added whether or not the share entry was.
        addOverflowItems(menu, f, this.section, this);
    }

    public void onMagazineEdited() {
    }

    @Override
    protected String getFeedId() {
        // Uses the section's remote id once a section is resolved; otherwise the base class
        // decides.
        return this.section != null ? this.section.meta.remoteId : super.getFeedId();
    }

    @Override
    public final Section getFeedData() {
        return this.section;
    }

    public final void addOverflowItems(ActionBarMenu menu, FeedItem item, Section section, FlipboardActivity activity) {
        // Items without a source URL get no overflow entries at all.
        if (item.sourceUrl != null) {
            FeedItem target = item.getPrimaryItem();
            ActionMenuItem readLaterItem = menu.addResItemWithId(0, 0, 0, R.string.read_later);
            readLaterItem.clickListener = new ReadLaterClickListener(this, section, item, activity);
            readLaterItem.enabled = true;
            readLaterItem.setShowAsAction(0);
            ActionMenuItem openLinkItem = menu.addResItemWithId(0, 0, 0, R.string.view_on_web_popover);
            openLinkItem.clickListener = new OpenItemClickListener(this, item, section, activity);
            openLinkItem.enabled = true;
            openLinkItem.setShowAsAction(0);
            ActionMenuItem reportItem = menu.addResItemWithId(0, 0, 0, R.string.flag_inappropriate);
            reportItem.clickListener = new FlagInappropriateClickListener(this, activity, item, section);
            reportItem.enabled = true;
            reportItem.setShowAsAction(0);
            if (this.manager.bugReportEnabled) {
                ActionMenuItem itPopOver = menu.addResItemWithId(0, 0, 0, R.string.report_bug);
                itPopOver.clickListener = new ItemActionClickListener(this, section, target);
                itPopOver.enabled = true;
                itPopOver.setShowAsAction(0);
            }
            // Mark-unread appears only when the item is sponsored, expandable and enabled all at
            // once.
            if (item.sponsored && item.expandable && item.enabled) {
                ActionMenuItem markUnreadItem = menu.addResItemWithId(0, 0, 0, R.string.mark_unread_title);
                markUnreadItem.clickListener = new MarkUnreadClickListener(this, item, section);
                markUnreadItem.enabled = true;
                markUnreadItem.setShowAsAction(0);
            }
        }
    }

    @Override
    public ActionBarView getCurrentPage() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pending item is taken and cleared before the result is checked, so a cancelled
        // request does not leave it set.
        if (requestCode == 1) {
            FeedItem selectedSection = this.currentSection;
            this.currentSection = null;
            if (resultCode == Activity.RESULT_OK && selectedSection != null) {
                SocialHelper.readLater(this.section, selectedSection, this);
            }
        }
        if (requestCode == 142) {
            // A result for request 142 may arrive without a data intent.
            if (data != null && data.hasExtra("edit_magazine_object")) {
                onMagazineEdited();
            }
        }
        // The base class sees every result, including the two handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After an item was taken out of the section: the section is marked changed and saved
     * without it.
     */
    static void refreshAfterChange(FeedActivity activity) {
        // Does nothing when no section was resolved.
        if (activity.section != null) {
            activity.section.markChanged(true);
            activity.section.saveChanges();
        }
    }

    /**
     * After items were marked unread on the server: the user's sections are refreshed, so their
     * unread state comes back from the server.
     */
    static void refreshUnreadState() {
        FlipboardManager.instance.currentUser.refreshSections(false);
    }

    public void openItem(FeedItem item) {
        SocialHelper.openLink(item);
    }

    public void openItemInSection(FeedItem item, Section section) {
        SocialHelper.addToSection(item, section);
    }

    public void onItemOpened(FeedItem item) {
    }

    public void onSignInNYTClicked(View v) {
        startNytLogin(v, false);
    }

    public void onSubscribeNYTClicked(View v) {
        // On Kindle devices the configured store URL opens in place of the login screen.
        if (FlipboardManager.isKindleDevice) {
            AppConfig appConfig = FlipboardManager.instance.getCurrentConfig();
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(appConfig.amazonUrl)));
            finish();
            return;
        }
        startNytLogin(v, true);
    }

    public void onPriceTagButtonClicked(View view) {
        FeedItem item = (FeedItem) view.getTag();
        if (item != null) {
            Section section = FeedActivity.this.section;
            // Without a network connection only a failure toast is shown and nothing opens.
            if (!NetworkUtil.instance.isConnected()) {
                FlipboardToast.showFailure(FeedActivity.this, FeedActivity.this.getString(R.string.network_not_available));
            } else {
                // A sponsored item that is not enabled queues an alert read for itself and then
                // one with no item.
                if (item.sponsored && !item.enabled) {
                    FlipboardManager.instance.queueAlertRead(section, item);
                    FlipboardManager.instance.queueAlertRead(section, (FeedItem) null);
                }
                ItemTracker.track(item);
                MeteringState meterState = Metering.getMeterState(FeedActivity.this, item);
                boolean showRotationTip = false;
                // Example: an item with a magazine title and a meter state other than NONE opens
                // DetailActivity; every other item opens DetailActivityStayOnRotation.
                if (item.magazineTitle != null && meterState != MeteringState.NONE) {
                    showRotationTip = true;
                }
                String str = section.getSectionId();
                String id = item.getIdString();
                Class activityClass = showRotationTip ? DetailActivity.class : DetailActivityStayOnRotation.class;
                Intent i = new Intent(FeedActivity.this, activityClass);
                i.putExtra("sid", str);
                i.putExtra("extra_current_item", id);
                // The detail screen gets the section id and item id under the same keys onCreate
                // reads.
                FeedActivity.this.startActivityForResult(i, 101);
            }
        }
    }

    private void startNytLogin(View v, boolean subscribe) {
        Intent nytImtent = new Intent(this, ServiceLoginActivity.class);
        nytImtent.putExtra("service", "nytimes");
        Object tag = v.getTag();
        if (tag instanceof ExitPathAware) {
            // The view's tag, when exit-path aware, gives the discovery source label passed to the
            // login screen.
            nytImtent.putExtra("extra_content_discovery_from_source", ((ExitPathAware) tag).getViewType().labelKey);
        }
        if (subscribe) {
            nytImtent.putExtra("subscribe", true);
            // The exit path is recorded on the tag before the login screen starts.
            setViewExitPath(v, ExitPath.subscribe);
        } else {
            setViewExitPath(v, ExitPath.signIn);
        }
        startActivity(nytImtent);
        // This feed screen closes once the login screen is started.
        finish();
    }

    private static void setViewExitPath(View v, ExitPath path) {
        Object tag = v.getTag();
        if (tag instanceof ExitPathAware) {
            ((ExitPathAware) tag).setExitPath(path);
        }
    }

    public void onNYTLogoClicked(View view) {
        // Has no effect unless metering debug is enabled.
        if (FlipboardManager.instance.meteringDebugEnabled) {
            getMessageView().showWithIcon(R.drawable.progress_check, "All metering data cleared");
            Metering.clearMetering(this, "nytimes");
            finish();
        }
    }
}
