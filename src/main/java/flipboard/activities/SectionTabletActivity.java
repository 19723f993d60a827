/*
 * Hosts one SectionFragment, tagged "section", that shows a flippable section feed, and passes
 * view click handlers, menu items, key events and activity results on to it. onCreate picks a
 * layout from the launch destination and the intent's top-level flag. It then builds or re-finds
 * the fragment, and may give it a state bundle that onDestroy left in
 * FlipboardManager.savedSectionState. showSection swaps in a new fragment for another section id,
 * and commits at once only when the drawers are closed. The drawer layout, when present, is handed
 * to each fragment through its drawer field, and a user observer added in onCreate is removed in
 * onDestroy.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.model.ActivityTarget;
import flipboard.model.AppConfig;
import flipboard.model.FeedItem;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.SectionType;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.FlipboardToast;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.DismissButtonDialogFragment;
import flipboard.gui.dialog.OptionsDialogFragment;
import flipboard.gui.flip.ActionBarView;
import flipboard.gui.flip.FlipViewEvent;
import flipboard.gui.personal.FLDrawerLayout;
import flipboard.gui.personal.TabStripStatic;
import flipboard.gui.personal.TocFragment;
import flipboard.gui.personal.TocPagerAdapter;
import flipboard.gui.section.CoverUpdateCallback;
import flipboard.gui.section.DialogDismissListener;
import flipboard.gui.section.FlippableSectionView;
import flipboard.gui.section.RefreshCompleteTask;
import flipboard.gui.section.SectionFragment;
import flipboard.gui.section.SectionPageView;
import flipboard.gui.section.SetPageTask;
import flipboard.gui.section.SingleThreadList;
import flipboard.gui.section.ShareResultCallback;
import flipboard.io.Analytics;
import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceEvent;
import flipboard.service.StartPage;
import flipboard.service.SyncManager;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipUtil;
import flipboard.util.Observer;
import flipboard.util.ShareUtil;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SectionTabletActivity extends FeedActivity {

    /**
     * Null when the plain fragment_container layout is used, so most drawer code here checks it
     * first.
     */
    public FLDrawerLayout drawerLayout;

    /**
     * The fragment currently shown. onCreate sets it, and showSection replaces it when the drawers
     * are closed.
     */
    public SectionFragment sectionFragment;

    public SectionTabletListener listener;

    /**
     * A fragment built by showSection while a drawer was still open, stored here instead of being
     * committed.
     */
    SectionFragment pendingFragment;

    /** The table of contents in the left drawer, while it exists. */
    public TocFragment tocFragment;

    /** Set once the activity is destroyed. */
    boolean destroyed;

    /**
     * Keys of the bundle that onDestroy stores in FlipboardManager.savedSectionState and onCreate
     * reads back.
     */
    private String sectionIdKey = "state_section_id";
    private String fragmentStateKey = "state_fragment_state";
    private String timeSavedKey = "state_time_saved";
    private String sectionLastChangedKey = "state_section_last_changed";

    int selectedIndex = -1;

    /**
     * Read from preferences on every onResume, so a changed setting takes effect when the user
     * returns; dispatchKeyEvent uses it.
     */
    private boolean volumeButtonFlip;
    private com.a.a.c motionSensor;
    /**
     * Registered only for top-level sections in the feed-first layout; onDestroy removes it and
     * clears this field.
     */
    private Observer<User, ServiceEvent, Object> userObserver;

    public static int requestCode = 44402;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base onCreate must still run, but it gets null so no saved fragments are restored
        // into an activity that is going away.
        if (isFinishing() || destroyed) {
            super.onCreate(null);
            return;
        }
        super.onCreate(savedInstanceState);

        if (!FlipboardManager.isChinaRelease) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Assumes the intent always has extras carrying "sid"; this id is compared with the stored
        // section state below.
        final String sectionIdentifier = getIntent().getExtras().getString("sid");

        // Inflate the correct layout for the start page.
        if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First) {
            // Feed-first, top level: a left drawer with a table-of-contents pager, plus a user
            // observer. Feed-first, not top level: a drawer without the pager. Otherwise: no
            // drawer layout at all.
            if (getIntent().getBooleanExtra("extra_is_top_level", false)) {
                setContentView(R.layout.fragment_container_with_slide_out);
                setupDrawer(true);
                userObserver = new SectionUserObserver(this);
                FlipboardManager.instance.currentUser.addObserver(userObserver);
            } else {
                setContentView(R.layout.fragment_container_with_search);
                setupDrawer(false);
            }
        } else {
            setContentView(R.layout.fragment_container);
        }

        // A fresh start builds the fragment from the intent extras; after recreation the
        // FragmentManager has already re-added it, so it is looked up by its tag instead.
        if (savedInstanceState == null) {
            sectionFragment = new SectionFragment();
            sectionFragment.setArguments(getIntent().getExtras());

            // See if we have saved state for this section. Restore it if it isn't too old and the section hasn't changed.
            Bundle savedSectionState = FlipboardManager.instance.savedSectionState;
            // The stored state is used only for the same section id, only if it is younger than
            // surveyDelay seconds, and only if the section's lastUpdated is unchanged. For
            // example, surveyDelay 600 gives a limit of 600000 ms, so state saved 600001 ms ago
            // counts as expired.
            if ((savedSectionState != null) && savedSectionState.getString(sectionIdKey).equals(sectionIdentifier)) {
                AppConfig appConfig = FlipboardManager.instance.getCurrentConfig();
                long timeSaved = savedSectionState.getLong(timeSavedKey);
                boolean expired = (System.currentTimeMillis() - timeSaved > appConfig.surveyDelay * 1000L);
                long sectionLastUpdated = savedSectionState.getLong(sectionLastChangedKey);
                // section is the inherited field; when it is null the state is never reopened.
                boolean reopen = !expired
                        && (section != null)
                        && (section.lastUpdated == sectionLastUpdated);
                if (reopen) {
                    sectionFragment.restoreBundle = savedSectionState.getBundle(fragmentStateKey);
                }
            }

            fragmentManager.beginTransaction().add(R.id.fragment_container, sectionFragment, "section").commit();
        } else {
            sectionFragment = (SectionFragment) fragmentManager.findFragmentByTag("section");
        }

        if (FlipboardManager.instance.isLoggingOut) {
            net.hockeyapp.android.y.a(this, "YOUR_HOCKEYAPP_APP_ID");
        }

        // setupDrawer may already have set this; otherwise it is looked up here and may stay null
        // for the plain layout.
        if (drawerLayout == null) {
            drawerLayout = (FLDrawerLayout) findViewById(R.id.drawer_layout);
        }
        // Set before the fragment is attached to views, so it can open drawers such as the right
        // one used for search.
        sectionFragment.drawer = drawerLayout;

        motionSensor = FlipboardManager.createMotionSensor((Activity) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        volumeButtonFlip = prefs.getBoolean("volume_button_flip", false);

        // The sensor calls in onResume and onPause are made only when createMotionSensor returned
        // a non-null value.
        if (motionSensor != null) {
            com.a.a.a_2.a();
            com.a.a.c.a();
            com.a.a.c.a();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (motionSensor != null) {
            com.a.a.c.b();
            com.a.a.c.b();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Bundle extras = getIntent().getExtras();
        // Schedules a DelayedSectionRefresh 300 ms later, on the main thread, when the intent asks
        // for it.
        if (extras.getBoolean("should_finish_other_section_activites")) {
            FlipboardManager.instance.postDelayedToMain(300L, new DelayedSectionRefresh(this));
        }
    }

    @Override
    public void finish() {
        SectionFragment f = sectionFragment;
        // Ends the fragment's franchise event with "close" before the activity finishes; this is
        // skipped when there is no fragment.
        if (f != null) {
            f.endFranchiseEvent("close");
        }

        super.finish();
    }

    @Override
    protected final void restartActivity() {
        // Reloads the current section by feed id through showSection, with the source "recreate",
        // instead of recreating the whole activity.
        showSection(sectionFragment.section.getFeedId(), "recreate");
    }

    private com.a.a.b sensorListener = new ShakeSensorListener(this);

    private com.a.a.b rotationListener = new RotationSensorListener(this);

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // With the preference on, volume keys flip pages: key-down on volume up flips backward,
        // and on volume down flips forward. The matching key-up is also consumed, so the system
        // volume never changes. Any other key goes on to the base dispatch.
        if (volumeButtonFlip) {
            SectionFragment myFragment = sectionFragment;
            boolean handled;
            // Needs a flip view; a key-down that comes before the flip view exists falls to the
            // else branch and is not consumed.
            if (ev.getAction() == KeyEvent.ACTION_DOWN && myFragment.flipView != null) {
                switch (ev.getKeyCode()) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                        myFragment.flipView.flipBackward();
                        handled = true;
                        break;
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        myFragment.flipView.flipForward();
                        handled = true;
                        break;
                    default:
                        handled = ev.getAction() == KeyEvent.ACTION_UP
                                && (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN);
                        break;
                }
            } else {
                // Also consume the matching key-up so the volume doesn't change
                handled = ev.getAction() == KeyEvent.ACTION_UP
                        && (ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || ev.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN);
            }
            if (handled) {
                return true;
            }
        }
        return super.dispatchKeyEvent(ev);
    }

    /*
     * Button handlers
     */

    public void onSubsectionClicked(View src) {
        sectionFragment.onSubsectionClicked(src);
    }
    /**
     * The pagebox "more" button reuses the subsection handler, with no source view.
     */
    public void onPageboxMoreClicked(View view) {
        sectionFragment.onSubsectionClicked(null);
    }

    /**
     * User tapped on back to top
     */
    public void onBackToTopClicked(View src) {
        // Ignored when there is no fragment or no source view.
        if (sectionFragment != null && src != null) {
            sectionFragment.onBackToTopClicked(src);
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // Every branch assumes the fragment and its flip view exist. The method always returns
        // false after calling the base implementation.
        SectionFragment myFragment = sectionFragment;
        final FlippableSectionView flipView = (FlippableSectionView) myFragment.flipView;

        if (item.getItemId() == R.id.section_to_top) {
            // Flips to the first page. When the fragment has an ads service, the index is read
            // after the flip and handed to a delayed SetPageTask.
            flipView.flipToPage(0, true);

            if (myFragment.adsService != null) {
                // The index is read after flipToFirstPage is called, and it is posted only when the
                // fragment has an ads service.
                int currentViewIndex = flipView.getCurrentViewIndex();
                myFragment.service.postWithDelay("SectionFragment:onMenuItemSelected:R.id.section_to_top",
                      new SetPageTask(myFragment, currentViewIndex));
            }
        } else if (item.getItemId() == R.id.section_open_search) {
            Analytics.logger.logEvent("nanoSearchButtonTapped");

            // Tablets open search as its own activity, carrying the origin section id; phones open
            // the right drawer, if there is one.
            if (FlipboardApplication.instance.isTablet) {
                Intent intent = new Intent(myFragment.getActivity(), SearchTabletActivity.class);
                intent.putExtra("extra_origin_section_id", myFragment.section.meta.remoteId);
                myFragment.getActivity().startActivity(intent);
            } else {
                if (myFragment.drawer != null) {
                    myFragment.drawer.openDrawer(Gravity.RIGHT);
                }
            }
        } else if (item.getItemId() == R.id.section_open_content_drawer) {
            ContentDrawerActivity.openContentDrawer(myFragment.getActivity());

            // The scrubber is hidden while the content drawer is open.
            if (myFragment.scrubber != null) {
                myFragment.scrubber.setVisibility(View.INVISIBLE);
            }
        } else if (item.getItemId() == R.id.section_add_to_toc) {
            String toastText;

            // The confirmation text depends on whether the section was launched from a third
            // party. The toast is shown even when the section is already saved.
            if (myFragment.launchedFromThirdParty) {
                toastText = myFragment.getResources().getString(R.string.add_section_to_your_flipboard_confirmation_samsung);
            } else {
                toastText = myFragment.getResources().getString(R.string.add_section_to_your_flipboard_confirmation);
            }

            FlipboardToast.showSuccess((FlipboardActivity) myFragment.getActivity(), toastText);

            // Only an unsaved section is added, with the source "layoutView", and the flip view
            // then allows zooming out.
            if (!myFragment.section.isSaved()) {
                myFragment.service.currentUser.addSection(myFragment.section, true, "layoutView");

                flipView.enableZoomedOut();
            }

            Analytics.logger.logEvent("sectionAddButtonTapped");
        } else if (item.getItemId() == R.id.section_open_compose) {
            myFragment.startActivity(new Intent(myFragment.getActivity(), ComposeActivity.class).putExtra("extra_section_id", myFragment.section.meta.remoteId));
        } else if (item.getItemId() == R.id.section_shopping_cart) {
            // The view-cart counter goes up on every tap, even when there is no cart URL to open.
            myFragment.viewCartCount++;
            final String shareLink = myFragment.section.state.shoppingCartUrl;
            if (shareLink != null) {
                AndroidUtil.openInBrowser(myFragment.getActivity(), shareLink);
            }
        } else if (item.getItemId() == R.id.section_sync_offline) {
            FlipboardActivity fa = (FlipboardActivity) myFragment.getActivity();
            // Syncs just this one section for offline use.
            new SyncManager(fa, Collections.singletonList(myFragment.section)).startSync();
        } else if (item.getItemId() == R.id.section_share_section || item.getItemId() == R.id.section_invite_contributors) {
            // A loading dialog is shown while the share link is fetched. The callback gets the
            // dialog, and the DialogDismissListener gets the fragment. The same path serves plain
            // sharing and invites; only sendAsInvite and the extra usage event differ.
            DismissButtonDialogFragment fragment = new DismissButtonDialogFragment();
            fragment.setTitle(R.string.loading);
            fragment.listener = new DialogDismissListener(myFragment);
            fragment.show(myFragment.getFragmentManager(), "loading");

            boolean sendAsInvite = item.getItemId() == R.id.section_invite_contributors;
            if (sendAsInvite) {
                UsageEvent.logEvent("inviteContributorButtonTapped");
            }
            
            FlipboardManager.instance.shareSection(myFragment.section.getFeedId(), myFragment.section.getTitle(), myFragment.section.getImageUrl(), "", "", sendAsInvite,
                  new ShareResultCallback(myFragment, fragment, sendAsInvite));
        } else if (item.getItemId() == R.id.section_edit_contributors) {
            myFragment.showContributors();
        } else if (item.getItemId() == R.id.section_edit_magazine) {
            ShareUtil.editMagazine(myFragment.section, (FlipboardActivity) myFragment.getActivity());
        } else if (item.getItemId() == R.id.section_delete_magazine) {
            ShareUtil.deleteMagazine((FlipboardActivity) myFragment.getActivity(), myFragment.section);
        } else if (item.getItemId() == R.id.section_reset_cover_magazine) {
            myFragment.getActivity();
            ShareUtil.addItemToMagazine(myFragment.section, myFragment.section.currentItem, new CoverUpdateCallback(myFragment));
        } else if (item.getItemId() == 34234) {
            Intent intent = new Intent(myFragment.getActivity(), SettingsDensityActivity.class);
            intent.putExtra("sid", myFragment.section.getFeedId());
            myFragment.startActivityForResult(intent, 20035);
        } else if (item.getItemId() == 34235) {
            // Runs only if setFetching(true) reports success; otherwise an "already fetching"
            // message is shown. Ten synthetic posts are put at positions 0 to 9 of allItems. Their
            // titles are the formatted clock time followed by "item 1" up to "item 10".
            if (myFragment.section.setFetching(true)) {
                // Prepend fake items to simulate a refresh
                if (myFragment.allItems == null) {
                    myFragment.allItems = new SingleThreadList<>(new ArrayList<FeedItem>(50));
                }
                List<FeedItem> newItems = new ArrayList<>();
                String datefmt = new SimpleDateFormat("E HH:mm:ss").format(new Date());
                for (int ii = 0; ii < 10; ii++) {
                    String eachTitle = StringUtil.format("%s item %d", datefmt, ii + 1);
                    FeedItem newItem = new FeedItem();
                    newItem.title = eachTitle;
                    newItem.rawDate = eachTitle;
                    newItem.timestamp = System.currentTimeMillis() / 1000L;
                    newItem.itemType = "post";
                    newItem.serviceId = "fake-synthetic";
                    myFragment.allItems.add(ii, newItem);
                }
                // The list handed over holds allItems, now with the ten new items at the front,
                // followed by every item of the section.
                newItems.addAll(myFragment.allItems);
                newItems.addAll(myFragment.section.getItems());

                // On the cover page (index 0) the fragment shows its fetch progress and marks a
                // manual refresh; on any other page only a "Refreshing" toast appears. Either way
                // RefreshCompleteTask runs after 2000 ms.
                if (myFragment.currentViewIndex == 0) {
                    myFragment.showFetchProgress();
                    myFragment.manualRefresh = true;
                    myFragment.refreshing = true;
                } else {
                    final FlipboardActivity flipboardActivity = (FlipboardActivity) myFragment.getActivity();
                    if (flipboardActivity != null) {
                        FlipboardToast.makeText(flipboardActivity, "Refreshing", Toast.LENGTH_SHORT).show();
                    }
                }
                FlipboardManager.instance.postDelayedToMain(2000L, new RefreshCompleteTask(myFragment, newItems));
            } else {
                ((FlipboardActivity) myFragment.getActivity()).getMessageView().showWithIcon(R.drawable.progress_fail, "Section is already fetching");
            }
        }
        super.onMenuItemSelected(featureId, item);
        return false;
    }

    /**
     * Requires a layout that contains drawer_layout and fragment_container; SyncRequest, the
     * drawer listener, is given the fragment container.
     */
    final void setupDrawer(boolean isTopLevel) {
        drawerLayout = (FLDrawerLayout) findViewById(R.id.drawer_layout);
        View fragmentContainer = findViewById(R.id.fragment_container);
        drawerLayout.setDrawerListener(new SyncRequest(this, fragmentContainer));

        // Only top-level sections get the table-of-contents pager. The tab strip is bound to the
        // adapter and is also the pager's page-change listener, so its tabs follow swipes.
        if (isTopLevel) {
            final ViewPager pager = (ViewPager) findViewById(R.id.left_drawer_pager);
            TocPagerAdapter myTocPagerAdapter = new TocPagerAdapter(fragmentManager);
            pager.setAdapter(myTocPagerAdapter);
            myTocPagerAdapter.drawerLayout = drawerLayout;

            TabStripStatic tabStrip = (TabStripStatic) drawerLayout.findViewById(R.id.pager_title_strip);
            tabStrip.setupWithPager(myTocPagerAdapter, pager);
            pager.setOnPageChangeListener(tabStrip);
        }
    }

    public void onPageboxClick(View src) {
        // Pagebox taps are dropped while the manager reports it is busy, or when there is no
        // source view.
        if (!FlipboardManager.instance.isBusy()) {
            if (src != null) {
                sectionFragment.onPageboxClick(src);
            }
        }
    }

    public void onFlipItClicked(View src) {
        // The item comes from the view's own tag or, failing that, from its parent's tag; it can
        // stay null and is passed on as is.
        FeedItem item = null;
        if (src.getTag() != null) {
            item = (FeedItem) src.getTag();
        } else if (src.getParent() != null) {
            item = (FeedItem) ((View) src.getParent()).getTag();
        }

        SocialHelper.showFirstFlipHintOrShare(this, this.section, item, ActivityTarget.layout);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        sectionFragment.onCreateContextMenu(menu, v, menuInfo);
    }

    public void onComposeClicked(View src) {
        Intent intent = new Intent(this, ComposeActivity.class);
        // The section id extra is added only when there is a current section.
        if (section != null) {
            intent.putExtra("extra_section_id", section.meta.remoteId);
        }
        startActivity(intent);
    }

    public void onAudioControlClicked(View src) {
        Intent intent = new Intent(this, AudioPlayerActivity.class);
        startActivity(intent);
    }

    @Override
    public final void openItem(FeedItem item) {
        super.openItem(item);

        // Replace the item with a note explaining why it is hidden
        if (item.title != null) {
            // After the base opening, the item is flagged in the fragment with the "marked
            // inappropriate" text; items with no title are not flagged.
            sectionFragment.flagItem(item.title, R.string.hidden_item_text_marked_inappropriate);
        }
    }

    @Override
    public final void openItemInSection(FeedItem item, Section fromSection) {
        super.openItemInSection(item, fromSection);

        // Replace the item with a note explaining why it is hidden
        if (item.title != null) {
            // Same as openItem, but the note says the item was removed.
            sectionFragment.flagItem(item.title, R.string.hidden_item_text_removed);
        }
    }

    @Override
    public final void onItemOpened(FeedItem item) {
        super.onItemOpened(item);

        SectionFragment myFragment = sectionFragment;
        // Rebuilds the cover page and then flips back to page 0 with animation; assumes the flip
        // view exists.
        myFragment.replaceCoverPage();
        final FlippableSectionView flipView = (FlippableSectionView) myFragment.flipView;
        flipView.flipToPage(0, true);
    }

    @Override
    public final void onMagazineEdited() {
        super.onMagazineEdited();

        // The cover is rebuilt, and then the header title of each page the flip view holds is
        // reset from its page's section, so an edited magazine title shows at once.
        this.sectionFragment.replaceCoverPage();
        final SectionFragment myFragment = sectionFragment;

        // Refresh the page header titles
        if (myFragment.flipView != null) {
            for (FlipViewEvent flipViewEvent : myFragment.flipView.getFlippableViews()) {
                SectionPageView view = (SectionPageView) flipViewEvent.getChild();
                FLTextViewInterface header = (FLTextViewInterface) view.findViewById(R.id.header_title);
                if (header != null) {
                    header.setText(view.section.getTitle());
                }
            }
        }
    }

    public void onMyFlipboardItemClicked(View src) {
        // The view's tag must be a Section; its feed id is shown with the source "contentGuide".
        Section fromSection = (Section) src.getTag();
        showSection(fromSection.getFeedId(), "contentGuide");
    }

    public void onHamburgerClicked(View src) {
        if (drawerLayout != null) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }
    }

    public void onBrickClicked(View src) {
        ContentDrawerListItem sectionItem = (ContentDrawerListItem) src.getTag();
        Section fromSection = Section.fromObject(sectionItem);

        // The view source is recorded as the simple content guide when the right drawer is open,
        // and as "sectionItem" otherwise.
        boolean contentGuideOpen = false;
        if (drawerLayout != null) {
            contentGuideOpen = drawerLayout.isDrawerOpen(Gravity.RIGHT);
        }

        String sectionType = "sectionItem";
        if (contentGuideOpen) {
            sectionType = SectionType.simple_content_guide.toString();
        }

        // This one synthetic id opens the full content drawer activity instead of a section.
        if (fromSection.getFeedId().equals("synthetic/fullContentGuide")) {
            startActivity(new Intent(this, ContentDrawerPhoneActivity.class));
        } else {
            openSection(fromSection, sectionType);
        }
    }

    public void onShareItem(View src) {
        FeedItem item = (FeedItem) src.getTag();
        if (item != null) {
            SocialHelper.shareItem(this, this.section, item);
        }
    }

    public void onSectionButton(View src) {
        FeedItem item = (FeedItem) src.getTag();
        // Referral data for the item: the source "item-album" and the id of the section it came
        // from. Assumes section is non-null.
        Bundle referringDataCopy = new Bundle();
        referringDataCopy.putString("source", "item-album");
        referringDataCopy.putString("originSectionIdentifier", section.meta.remoteId);
        SocialHelper.openReferencedItem(item, this, referringDataCopy);
    }

    public final void openSection(Section section, String sectionType) {
        // In feed-first mode the soft keyboard is hidden first, since the section may be opened
        // from a drawer with search input.
        if (FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null && drawerLayout != null) {
                imm.hideSoftInputFromWindow(drawerLayout.getWindowToken(), 0);
            }
        }

        // A section the user does not have is added as hidden before the switch, which is made by
        // its remote id.
        if (manager.currentUser.findSectionById(section.meta.remoteId) == null) {
            // Add the section to the user if it is missing
            manager.currentUser.addHiddenSection(section);
        }

        showSection(section.meta.remoteId, sectionType);
    }

    /**
     * An item of the section was flagged as inappropriate; it is taken out of the section.
     */
    public final void onItemFlagged(FeedItem item) {
        // Nothing happens when there is no fragment or it has no section yet.
        if (sectionFragment != null && sectionFragment.section != null) {
            User.removeItemFromSection(item, sectionFragment.section);
        }
    }

    /**
     * The "more" tile of the table of contents: the content guide opens to add sections.
     */
    public final void onMoreTileSelected() {
        ContentDrawerActivity.openContentDrawer(this);
    }

    /**
     * A page flip starts: an open overflow menu of the action bar is closed.
     */
    public final void onPageFlipStarted() {
        getFLActionBar().hideOverflowMenuIfShown();
    }

    public void onLeftScrubberLabelClicked(View view) {
        if (sectionFragment != null) {
            sectionFragment.onLeftScrubberLabelClicked(view);
        }
    }

    public void onRightScrubberLabelClicked(View view) {
        if (sectionFragment != null) {
            sectionFragment.onRightScrubberLabelClicked(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only these two request codes are sent to the fragment; every other result goes to the
        // base activity.
        if (requestCode == 20034
                || requestCode == 7747) {
            if(sectionFragment != null) {
                sectionFragment.onActivityResult(requestCode, resultCode, intent);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The fragment fills the menu, but false is returned.
        sectionFragment.onPrepareOptionsMenu(menu);
        return false;
    }

    public void onAttributionClicked(View view) {
        if (sectionFragment != null) {
            sectionFragment.onAttributionClicked(view);
        }
    }

    public void onCommentClicked(View src) {
        if (src.getTag() != null && src.getTag() instanceof FeedItem) {
            FeedItem item = (FeedItem) src.getTag();
            FlipboardManager manager = FlipboardManager.instance;
            // The social card opens unless a promotion should show and the item is a post.
            if (!FlipboardManager.shouldShowPromotion() || !"post".equals(item.itemType)) {
                SocialHelper.openSocialCardActivity(item, this.section, this);
            }
        }
    }

    public void onShareClicked(View src) {
        if (src.getTag() != null && src.getTag() instanceof FeedItem) {
            FeedItem item = (FeedItem) src.getTag();
            SocialHelper.showShareChooser(item, this.section, this, null);
        }
    }

    public void showContributors(View src) {
        sectionFragment.showContributors();
    }

    @Override
    public final boolean isGestureLocked() {
        // Shows a section debug options dialog with a single entry and always returns true.
        OptionsDialogFragment fragment = new OptionsDialogFragment();
        fragment.title = "Section debug options";
        fragment.items = new String[] { "Show possible layouts" };
        fragment.listener = new DebugOptionsListener(this);
        fragment.show(fragmentManager, "section_debug");
        return true;
    }

    @Override
    public final ActionBarView getCurrentPage() {
        ActionBarView actionBarView;
        if (sectionFragment != null) {
            SectionFragment myFragment = sectionFragment;
            // Returns the texture of page 0 only when the section has a cover and the flip view is
            // on page 0; otherwise null. The base implementation is used only when there is no
            // fragment.
            actionBarView = myFragment.flipView != null && myFragment.section.hasCover()
                    && myFragment.flipView.getCurrentViewIndex() == 0 ? myFragment.flipView.getPageTexture(0) : null;
        } else {
            actionBarView = super.getCurrentPage();
        }

        return actionBarView;
    }

    @Override
    public final FLActionBar getFLActionBar() {
        FLActionBar actionBar;
        // The fragment's own action bar is preferred; the base bar is used when the fragment is
        // missing or has none.
        if (sectionFragment != null) {
            actionBar = sectionFragment.getActionBar();
            if (actionBar != null) {
                return actionBar;
            }
        }
        actionBar = super.getFLActionBar();
        return actionBar;
    }

    @Override
    public final String getPageId() {
        return "section";
    }

    @Override
    protected void onDestroy() {
        // State is saved for reopening only when the start page is not feed-first, the fragment
        // and its section exist, there is no gap, the flip view is past the cover (index above 0),
        // and no flagged or hidden items are shown. In every other case any earlier saved state is
        // cleared, so onCreate cannot restore stale pages.
        Bundle newSavedState = new Bundle();
        int sectionFragmentCurrentPage = 0;
        if (sectionFragment != null && sectionFragment.flipView != null) {
            sectionFragmentCurrentPage = sectionFragment.flipView.getCurrentViewIndex();
        }
        boolean isTOCCover = FlipboardManager.instance.getLaunchDestination() == StartPage.Feed_First;
        if (isTOCCover
            || sectionFragment == null
            || sectionFragment.hasGap
            || sectionFragment.section == null
            || sectionFragmentCurrentPage <= 0             // cover screen
            || sectionFragment.flaggedItemsShown) {
            FlipboardManager.instance.savedSectionState = null;
        } else if (sectionFragment.hasHiddenItems()) {
            FlipboardManager.instance.savedSectionState = null;
        } else {
            // The inherited section field is set to the fragment's section before its id, save
            // time and lastUpdated are stored under the keys that onCreate checks.
            section = sectionFragment.section;
            String sectionIdentifier = section.meta.remoteId;
            newSavedState.putString(sectionIdKey, sectionIdentifier);
            newSavedState.putLong(timeSavedKey, System.currentTimeMillis());
            newSavedState.putLong(sectionLastChangedKey, section.lastUpdated);
            Bundle fragmentState = new Bundle();
            // The fragment's own state goes into a nested bundle, which onCreate hands back
            // through restoreBundle.
            sectionFragment.onSaveInstanceState(fragmentState);
            newSavedState.putBundle(fragmentStateKey, fragmentState);
            FlipboardManager.instance.savedSectionState = newSavedState;
        }
        if (userObserver != null) {
            FlipboardManager.instance.currentUser.removeObserver(userObserver);
            userObserver = null;
        }
        // Set before the base onDestroy, so a later onCreate on this instance returns early.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public final List<FeedItem> getShareSections() {
        List<FeedItem> items = null;
        if (sectionFragment != null) {
            SectionFragment myFragment = sectionFragment;
            // Copies the items of the group at the current page, if that index lies within groups.
            // For example, index 3 with 3 groups gives null.
            if (myFragment.flipView != null && myFragment.flipView.getCurrentViewIndex() >= 0
                    && myFragment.flipView.getCurrentViewIndex() < myFragment.groups.size()) {
                items = new ArrayList<>(myFragment.groups.get(myFragment.flipView.getCurrentViewIndex()).items);
            }
        }
        return items;
    }

    @Override
    protected final void onCleanup() {
        super.onCleanup();

        if (sectionFragment != null) {
            SectionFragment myFragment = sectionFragment;
            // After the base cleanup, the fragment shows its empty state if its section has no
            // items and the flip view exists.
            if (myFragment.flipView != null && myFragment.section != null && myFragment.section.items.isEmpty()) {
                myFragment.showEmptyState();
            }
        }
    }

    @Override
    public final boolean onUpPressed() {
        boolean handled = false;
        boolean rightDrawerOpen;
        if (drawerLayout != null) {
            rightDrawerOpen = drawerLayout.isDrawerOpen(Gravity.RIGHT);
        } else {
            rightDrawerOpen = false;
        }
        // A non-top-level section with the right drawer closed goes up as usual. Otherwise the
        // left drawer opens, but only when neither drawer is open; with either drawer open,
        // nothing happens and false is returned.
        if (!rightDrawerOpen && (sectionFragment == null || !sectionFragment.isTopLevel)) {
            handled = super.onUpPressed();
        } else {
            // Top-level sections open the left drawer instead of going up
            if (!drawerLayout.isDrawerOpen(Gravity.LEFT) && !rightDrawerOpen) {
                handled = true;
            }
            if (handled) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // If this is a top-level section other than cover stories, go "back" to cover stories.
        if (sectionFragment != null && sectionFragment.isTopLevel && !sectionFragment.section.isCoverStories()) {
            // Loads cover stories in place, with the source back_to_home_feed, instead of leaving,
            // and closes any open overflow menu.
            showSection("auth/flipboard/coverstories", SectionType.back_to_home_feed.toString());
            getFLActionBar().hideOverflowMenuIfShown();
        } else {
            super.onBackPressed();
        }
    }

    public final void openRightDrawer() {
        // Assumes the drawer layout exists.
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    public final void showSection(String sectionIdentifier, String sectionType) {
        // Drawers are closed first, but they may still be animating, which the check further down
        // handles.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }

        // The new fragment keeps the current fragment's top-level flag and shares the same drawer
        // layout.
        boolean isTopLevel = sectionFragment != null && sectionFragment.isTopLevel;
        final SectionFragment newFragment = new SectionFragment();
        // The new fragment needs access to the drawer
        newFragment.drawer = drawerLayout;

        final Bundle args = new Bundle(1);
        args.putString("sid", sectionIdentifier);

        Bundle fromSourceInfo = new Bundle();
        // A blank section type is logged as an error, and the source bundle is left empty.
        if (FlipUtil.isBlank(sectionType)) {
            log.error("\"from\" source not provided for section view event with identifier %s", sectionIdentifier);
        } else {
            fromSourceInfo.putString("source", sectionType);
        }
        args.putBundle("extra_content_discovery_from_source", fromSourceInfo);
        newFragment.setArguments(args);
        args.putBoolean("extra_is_top_level", isTopLevel);

        // Swap now if the drawers are closed, otherwise wait until they close
        if (FLDrawerLayout.areDrawersClosed(drawerLayout)) {
            sectionFragment = newFragment;
            fragmentManager.beginTransaction().replace(R.id.fragment_container, sectionFragment, "section").commit();
        } else {
            pendingFragment = newFragment;
        }
    }

    @Override
    protected final String getFeedId() {
        // Uses the shown section's remote id when there is one; otherwise the base feed id.
        if (sectionFragment != null && sectionFragment.section != null) {
            return sectionFragment.section.meta.remoteId;
        }
        return super.getFeedId();
    }
}
