/*
 * Hosts the share and magazine-creation screens in one fragment container, moving between a share
 * fragment and a create or edit magazine fragment. onCreate first handles incoming send intents:
 * it may pass them to a compose screen, or show a sign-up light box to anonymous users and stop
 * before any layout is built. Otherwise it picks the starting fragment from the intent extras and
 * keeps it in currentFragment, which the click handlers, back handling, onSaveInstanceState and
 * finish all read. The create fragment reports back through the listener callbacks, which return
 * to a share fragment with the new magazine preselected, and finish returns RESULT_OK with the
 * accumulated active time.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.MagazineThumbView;
import flipboard.gui.hints.HintType;
import flipboard.gui.hints.LightBoxDialogFragment;
import flipboard.io.Analytics;
import flipboard.model.ActivityTarget;
import flipboard.model.EventAction;
import flipboard.model.Magazine;
import flipboard.model.NavigationSource;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.model.UsageValue;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SectionEventType;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

public class ShareActivity extends FlipboardActivity implements MagazineCreationListener {

    public static final FlipLog log = FlipLog.getLogger("share");

    /**
     * The fragment now in the container; it stays null when onCreate returns early for the compose
     * hand-off or the light box, so every reader checks for null first.
     */
    ActivityFragment currentFragment;
    /**
     * Set only when a newly created magazine has been handed to an existing share fragment.
     */
    boolean awaitingMagazineResult;
    /**
     * Observer added to the manager only on the anonymous-user path of onCreate; it stays null on
     * every other path.
     */
    Observer<FlipboardManager, SectionEventType, Object> accountObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished the activity, and returning here keeps a layout
        // and fragments from being built for it.
        if (isFinishing()) {
            return;
        }
        if (getIntent().getAction() == Intent.ACTION_SEND) {
            Intent intent = getIntent();
            intent.putExtra("flipboard.extra.navigating.from", ActivityTarget.other_app.toString());
            // When a promotion should show, the shared extras go unchanged to the compose screen
            // and this activity finishes with no layout, so finish runs with currentFragment null
            // and returns a fresh result intent.
            boolean promoActive = FlipboardManager.shouldShowPromotion();
            if (promoActive) {
                Intent composeIntent = new Intent(this, ComposeActivity.class);
                composeIntent.putExtras(intent.getExtras());
                startActivity(composeIntent);
                finish();
                return;
            }
            // Anonymous users get the light box instead of the share UI; the early return below
            // means setContentView and fragment setup never run on this path.
            boolean setupNeeded = FlipboardManager.instance.currentUser.isAnonymous();
            if (setupNeeded) {
                LightBoxDialogFragment fragment = new LightBoxDialogFragment();
                fragment.setLightBoxType(HintType.firstFlip_noAccount);
                fragment.listener = new ModalListener() {
                    @Override
                    public void onContinueClicked() {
                        // An external launch goes through onBackPressed, which refreshes fragment
                        // views before the default back handling; a launch from inside the app
                        // simply finishes.
                        if (!launchedByFlipboard) {
                            onBackPressed();
                        } else {
                            finish();
                        }
                    }
                };
                fragment.setCancelable(true);
                FlipboardManager flipboard = FlipboardManager.instance;
                fragment.createAccountListener = new ShareSignInClickListener(this);
                fragment.show(fragmentManager, "light_box");
                accountObserver = new ShareAccountEventListener(this);
                // The observer is added after the box is shown and kept in accountObserver.
                flipboard.addObserver(accountObserver);
                return;
            }
        }

        setContentView(R.layout.share_fragment_container);

        Bundle extras = getIntent().getExtras();
        // Create mode is read as a boolean flag, but edit mode depends only on the key being
        // present, so any value stored under it enables editing.
        boolean createMagazine = extras.getBoolean("create_magazine_object");
        boolean editMagazine = extras.containsKey("edit_magazine_object");
        // Fragments are built only on a fresh start; after recreation the fragment manager
        // restores them, so they are found again by tag.
        if (savedInstanceState == null) {
            FlipboardManager fm = FlipboardManager.instance;
            if (ShareFragment.getExperimentMode() == 2) {
                // Create mode survives only if the user already has magazines; for example, a
                // create flag of true with an empty magazine list becomes false and falls through
                // to edit or share.
                createMagazine = createMagazine && !FlipboardManager.instance.currentUser.getMagazines().isEmpty();
            } else if (ShareFragment.getExperimentMode() == 3) {
                boolean magNoMore = fm.preferences.getBoolean("had.no.magazines", false);
                if (FlipboardManager.instance.currentUser.getMagazines().isEmpty() || magNoMore) {
                    // The flag is written true and never cleared here, so once a user had no
                    // magazines, every later fresh start uploads this event even after magazines
                    // exist.
                    fm.preferences.edit().putBoolean("had.no.magazines", true).commit();
                    String reference = extras.getString("flipboard.extra.reference");
                    String referenceLink = extras.getString("flipboard.extra.reference.link");
                    String referencePartnerId = extras.getString("flipboard.extra.reference.item.partner.id");
                    UsageEvent event = new UsageEvent(EventAction.show_default_mag_opts, UsageTarget.magazine);
                    event.setValue(UsageField.item_id, reference);
                    event.setValue(UsageField.url, referenceLink);
                    event.setValue(UsageField.item_partner_id, referencePartnerId);
                    event.setValue(UsageField.display_style, UsageValue.hide);
                    event.upload();
                }
            }
            // The tags create, edit and share matter later: restoration, onMagazineCreated and the
            // listener wiring below all look fragments up or test them by these tags.
            if (createMagazine) {
                currentFragment = new CreateMagazineFragment();
                currentFragment.setArguments(extras);
                android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.fragment_container, currentFragment, "create");
                ft.commit();
            } else if (editMagazine) {
                currentFragment = new CreateMagazineFragment();
                currentFragment.setArguments(extras);
                android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.fragment_container, currentFragment, "edit");
                ft.commit();
            } else {
                currentFragment = new ShareFragment();
                currentFragment.setArguments(extras);
                android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.fragment_container, currentFragment, "share");
                ft.commit();
            }
            currentFragment.setArguments(extras);

        } else if (savedInstanceState.getString("last_show_fragment_tag") != null) {
            // The tag saved in onSaveInstanceState picks the same fragment the user last saw.
            currentFragment = (ActivityFragment) fragmentManager.findFragmentByTag(savedInstanceState.getString("last_show_fragment_tag"));
        } else {
            // Fallback when no tag was saved; it only chooses between edit and share.
            currentFragment = (ActivityFragment) fragmentManager.findFragmentByTag(editMagazine ? "edit" : "share");
        }

        interceptEnabled = false;

        // Both the create and edit tags hold a CreateMagazineFragment, and a fragment restored by
        // the manager needs this listener set again.
        if ("edit".equals(currentFragment.getTag()) || "create".equals(currentFragment.getTag())) {
            ((CreateMagazineFragment)currentFragment).listener = this;
        }

        fragmentManager.addOnBackStackChangedListener(new ShareBackStackListener(this));

        // The navigation source is set to share only when another app launched this screen.
        if (!launchedByFlipboard) {
            FlipboardManager.instance.navigationSource = NavigationSource.share;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracked on every resume, so coming back to this screen counts again.
        Analytics.instance.track("shareUIShown");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The tag is written before super so the recreated activity can find this fragment.
        if (currentFragment != null) {
            outState.putString("last_show_fragment_tag", currentFragment.getTag());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Click handler for {@link ShareFragment}.
     */
    public void addToMagazine(final View v) {
        // Does nothing unless the share fragment is current.
        if (currentFragment != null && currentFragment instanceof ShareFragment) {
            ShareFragment shareFragment = (ShareFragment) currentFragment;
            shareFragment.addToMagazine();
        }
    }

    /**
     * Click handler for {@link ShareFragment}.
     */
    public void selectMagazine(final View v) {
        if (currentFragment != null && currentFragment instanceof ShareFragment) {
            ShareFragment shareFragment = (ShareFragment) currentFragment;
            // At most one thumbnail stays selected: the old one is cleared before the new view
            // takes its place, and the magazine comes from the view's tag.
            if (v instanceof MagazineThumbView) {
                if (shareFragment.thumbView != null) {
                    shareFragment.thumbView.setSelected(false);
                }
                shareFragment.thumbView = (MagazineThumbView) v;
                shareFragment.thumbView.setSelected(true);
                shareFragment.selectedMagazine = (Magazine) v.getTag();
                // A null tag disables the add button and hides the comment field, so nothing can
                // be added without a chosen magazine.
                shareFragment.addButton.setEnabled(shareFragment.selectedMagazine != null);
                shareFragment.commentEditText.setVisibility(shareFragment.selectedMagazine != null ? View.VISIBLE : View.INVISIBLE);
                // The services bar shows only for a selected magazine that reports isShareable.
                boolean isEmailReceiver = shareFragment.selectedMagazine != null && shareFragment.selectedMagazine.isShareable();
                if (shareFragment.servicesBar != null) {
                    AndroidUtil.setVisibility(shareFragment.servicesBar, isEmailReceiver ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }

    /**
     * OnClick handler for cancel.
     */
    public void cancel(final View v) {
        onBackPressed();
    }

    @Override
    public void onCreateMagazineCanceled(View v) {
        onBackPressed();
    }

    @Override
    public final void onMagazineCreated(Magazine magazine) {
        if (currentFragment != null && currentFragment instanceof CreateMagazineFragment) {
            ActivityFragment shareFragment = (ActivityFragment) fragmentManager.findFragmentByTag("share");
            // The new magazine becomes the default of the share fragment only if one already
            // exists under the share tag.
            if ((magazine != null) && (shareFragment != null) && (shareFragment instanceof ShareFragment)) {
                ((ShareFragment) shareFragment).defaultMagazine = magazine;
                awaitingMagazineResult = true;
            }

            // In this class only showCreateMagazine adds back-stack entries, so an entry means a
            // share fragment sits underneath and popping returns to it; otherwise the activity
            // started in create or edit mode and a new share fragment replaces it.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                android.support.v4.app.FragmentTransaction t = fragmentManager.beginTransaction();
                currentFragment = new ShareFragment();
                currentFragment.setArguments(getIntent().getExtras());
                ((ShareFragment) currentFragment).defaultMagazine = magazine;
                t.replace(R.id.fragment_container, currentFragment, "share");
                t.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (currentFragment != null) {
            // Views are refreshed before super.onBackPressed, which pops the back stack or
            // finishes the activity.
            refreshFragmentViews();
        }
        super.onBackPressed();
    }

    @Override
    public final void goBack() {
        // The runnable runs synchronously right after the refresh, not posted for later.
        final Runnable launchRunnable = new ShareLaunchRunnable(this);
        refreshFragmentViews();
        launchRunnable.run();
    }

    /**
     * Touches the current fragment's view for either fragment type and returns false on every
     * path.
     */
    final boolean refreshFragmentViews() {
        if (currentFragment != null) {
            if (currentFragment instanceof ShareFragment) {
                ShareFragment shareFragment = (ShareFragment) currentFragment;
                shareFragment.getView();
            } else if (currentFragment instanceof CreateMagazineFragment) {
                CreateMagazineFragment createMagazineFragment = (CreateMagazineFragment) currentFragment;
                createMagazineFragment.getView();
            }
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        Intent data;
        if (currentFragment == null) {
            data = new Intent();
        } else {
            // The fragment's pendingIntent is reused so anything the fragment stored in it reaches
            // the caller; one is created if missing so the active time can be attached.
            if (currentFragment.pendingIntent == null) {
                currentFragment.pendingIntent = new Intent();
            }
            data = currentFragment.pendingIntent;
        }
        long activeTime = this.activeTime;
        // Time since the last resume is added only when resumeTime is positive; for example, a
        // stored 5000 ms with a resume 2000 ms ago gives 7000 ms.
        if (resumeTime > 0) {
            activeTime += System.currentTimeMillis() - resumeTime;
        }
        data.putExtra("extra_result_active_time", activeTime);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    public void showCreateMagazine(View v) {
        android.support.v4.app.FragmentTransaction t = fragmentManager.beginTransaction();
        // The four animations are for enter, exit, pop enter and pop exit, so returning to the
        // share fragment slides the other way.
        t.setCustomAnimations(
                R.anim.fade_in_and_slide_to_start,
                R.anim.fade_out_and_slide_to_start,
                R.anim.fade_in_and_slide_to_end,
                R.anim.fade_out_and_slide_to_end
        );
        Bundle extras = getIntent().getExtras();
        if (currentFragment instanceof ShareFragment) {
            ShareFragment sf = (ShareFragment) currentFragment;
            // The comment typed so far is put into the extras handed to the create fragment.
            extras.putString("flipboard.extra.share.comment", String.valueOf(sf.commentEditText.getText()));
        }
        currentFragment = new CreateMagazineFragment();
        ((CreateMagazineFragment) currentFragment).listener = this;
        currentFragment.setArguments(extras);
        t.replace(R.id.fragment_container, currentFragment, "create");
        // The back-stack entry lets back or onMagazineCreated pop the create fragment and show the
        // earlier share fragment again.
        t.addToBackStack((String) null);
        t.commit();
    }

    public static void launchForMagazine(FlipboardActivity activity, Magazine magazine, Section section) {
        Intent shareIntent = new Intent(activity, ShareActivity.class);
        // onCreate only checks that this key exists to enter edit mode; the caller sees 142 as the
        // request code in its activity result.
        shareIntent.putExtra("edit_magazine_object", magazine.toString());
        shareIntent.putExtra("edit_magazine_sectionid", section.getFeedId());
        activity.startActivityForResult(shareIntent, 142);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public final String getPageId() {
        return "share";
    }
}
