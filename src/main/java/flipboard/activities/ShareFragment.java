/*
 * Runs the share dialog that flips an article or an uploaded file into one of the user's
 * magazines, optionally cross-posting to selected social services. onCreate works out what is
 * being shared from the fragment arguments: an explicit link, the first URL found in shared text,
 * a text file read inline, or a file queued for upload through a reserved URL. With nothing to
 * share it forwards the arguments to ComposeActivity and finishes. Otherwise it observes the
 * current user, so each MAGAZINES_CHANGED event rebuilds the magazine list through setMagazines.
 * That list feeds the pager adapter that onViewCreated builds, and addToMagazine either creates a
 * new magazine or posts the item with the comment and chosen services.
 */
package flipboard.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.experiments.Experiments;
import flipboard.experiments.HashBucket;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLinearLayout;
import flipboard.gui.FlipboardToast;
import flipboard.gui.MagazineThumbView;
import flipboard.gui.ScaleMode;
import flipboard.model.ActivityTarget;
import flipboard.model.Blob;
import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.model.FlipKind;
import flipboard.model.SocialAccount;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.model.UsageValue;
import flipboard.service.CancellableCallback;
import flipboard.service.CreateMagazineRequest;
import flipboard.service.FlipUrlRequest;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.ServiceEvent;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.FlipLog;
import flipboard.util.FlipUtil;
import flipboard.util.Observer;
import flipboard.util.ShareUtil;
import flipboard.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Fragment used in share/additem dialog. This is the main dialog UI for sharing an article. */
public final class ShareFragment extends ActivityFragment implements Observer {

    public static final FlipLog log = ShareActivity.log;
    final FlipboardManager app = FlipboardManager.instance;
    Bundle arguments;
    ViewPager magazinePager;
    FLButton addButton;
    FLEditText commentEditText;
    MagazineThumbView thumbView;
    ViewGroup servicesBar;
    MagazinePagerAdapter magazinePagerAdapter;
    View thumbnailFrame;
    FLImageView thumbnailView;
    /**
     * Working copy of the user's magazines shown in the pager; setMagazines rebuilds it, possibly
     * with default magazines, and always with a trailing CreateMagazine entry.
     */
    List<Magazine> magazines;
    Magazine selectedMagazine;

    /** The section associated with the item being shared. */
    Section section;

    /** The item reference. */
    String reference;

    /**
     * Link being shared; the first URL found in shared text replaces any value taken from the
     * arguments.
     */
    String referenceLink;

    /**
     * Image shown in the thumbnail frame; onViewCreated reveals the frame only when this is
     * non-null.
     */
    String thumbnailPath;

    /** Extra information sent along with the shared item. */
    Map<String, String> shareExtras;

    /**
     * Magazine that onViewCreated preselects in the pager adapter when it is set before the view
     * exists.
     */
    Magazine defaultMagazine;
    private List<ServiceAccount> services;
    /**
     * Services whose share toggle starts on because the user's saved share services list their
     * config name; addToMagazine reads their payload targets.
     */
    List<ServiceAccount> selectedServices = new ArrayList<ServiceAccount>();
    private PagerTabStrip pagerTitleStrip;
    /**
     * Set only by a MAGAZINES_CHANGED event, so the first setMagazines call from onCreate never
     * adds default magazines; cleared once the defaults block has run.
     */
    private boolean needsMagazineRefresh;

    /** Shared text coming in from the Android share intent. */
    private String sharedText;
    /**
     * Makes sure the show_default_mag_opts event is uploaded at most once per fragment instance.
     */
    private boolean optionsTracked;

    @Override
    public void onChanged(Object source, Object message, Object arg) {
        // The cast assumes every notification this observer receives carries a ServiceEvent as its
        // message.
        ServiceEvent event = (ServiceEvent) message;
        if (event == ServiceEvent.MAGAZINES_CHANGED) {
            needsMagazineRefresh = true;
            // Rebuilds from a fresh list; setMagazines copies it before adding entries.
            setMagazines(app.currentUser.getMagazines());
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.arguments = getArguments();
        if (arguments != null) {
            this.reference = this.arguments.getString("flipboard.extra.reference");
            this.referenceLink = this.arguments.getString("flipboard.extra.reference.link");
            String sectionId = this.arguments.getString("extra_section_id");
            if (sectionId != null) {
                // A section id that does not match any of the user's sections leaves section null,
                // which later skips the section fields in the flip event.
                section = FlipboardManager.instance.currentUser.findSectionById(sectionId);
            }
        }

        if (arguments != null) {
            sharedText = arguments.getString(Intent.EXTRA_TEXT);
        }

        // Runs before links are extracted because it can replace sharedText, either with an
        // http(s) path or with the contents of a text file.
        boolean hasSharedUriToUpload = loadSharedUri();

        if (sharedText != null) {

            // We have shared text coming in. Extract any links from it.

            Set<String> links = FlipUtil.findUrls(sharedText, 0);
            if (links.size() > 0) {
                // Only the first URL of the set is used, and it overrides any link passed in the
                // arguments.
                referenceLink = links.iterator().next();
            }
        }

        // Without a link or an upload, hand the share over to the compose screen.
        if (referenceLink == null && !hasSharedUriToUpload) {
            FlipboardActivity activity = (FlipboardActivity) getActivity();
            if (activity != null) {
                Intent intent = new Intent(activity, ComposeActivity.class);
                // Passes the same arguments through so the compose screen sees the original share
                // extras.
                intent.putExtras(arguments);
                startActivity(intent);
                activity.finish();
            }
        } else {
            ShareImageListener listener = new ShareImageListener(this);
            // Starts the link lookup only on this branch, so when the share is forwarded to the
            // compose screen, no request is made and the fragment never registers as an observer.
            new FlipUrlRequest(app, app.currentUser).configure(referenceLink, listener);
            app.currentUser.addObserver(this);
            setMagazines(app.currentUser.getMagazines());
            // The magazines already known are shown at once, and this load may refresh them later
            // through onChanged.
            app.currentUser.loadMagazines();
        }

        // Uploaded on both branches, including when the share is forwarded to the compose screen;
        // number_items counts the user's own magazines, not the padded working list.
        UsageEvent event = new UsageEvent(EventAction.tap_flip, UsageTarget.magazine);
        int size = this.app.currentUser.getMagazines().size();
        String url = (arguments != null) ? arguments.getString("flipboard.extra.navigating.from") : null;
        event.setValue(UsageField.number_items, size);
        event.setValue(UsageField.nav_from, url);
        event.upload();
    }

    /**
     * Inspects the EXTRA_STREAM uri and returns true only when a file upload was started. An
     * http(s) path or a text/plain file becomes sharedText and returns false. Any other resolvable
     * path is read and handed to reserveUrl, and returns true. A uri whose path cannot be resolved
     * shows the bad-image toast and returns false.
     */
    private boolean loadSharedUri() {
        Uri uri = null;
        if (arguments != null) {
            uri = (Uri) arguments.get(Intent.EXTRA_STREAM);
        }
        if (uri != null) {
            String uriPath = AndroidUtil.getPath(uri, getActivity());
            if (uriPath != null && (uriPath.startsWith("http://") || uriPath.startsWith("https://"))) {
                sharedText = uriPath;
                return false;
            }

            File uploadFile = uriPath != null ? new File(uriPath) : null;
            String type = uploadFile != null ? StringUtils.getMimeType(uploadFile) : null;
            if (type != null && type.equalsIgnoreCase("text/plain")) {
                try {
                    FileReader reader = new FileReader(uploadFile);
                    BufferedReader br = new BufferedReader(reader);
                    try {
                        StringBuilder sb = new StringBuilder();
                        String line = br.readLine();
                        // Caps the text near 10000 characters. For example, with 9990 characters
                        // built and a 20-character line, 9990 + 20 > 10000, so substring(0, 7)
                        // brings it to 9997 and "..." to 10000, which ends the loop.
                        while (sb.length() < 10000 && line != null) {
                            if (sb.length() + line.length() > 10000) {
                                sb.append(line.substring(0, Math.max(0, 9997 - sb.length())));
                                sb.append("...");
                            } else {
                                sb.append(line);
                            }
                            line = br.readLine();
                            if (line != null) {
                                sb.append("\n");
                            }
                        }
                        sharedText = sb.toString();
                    } catch (IOException e) {
                        Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, e);
                    } finally {
                        reader.close();
                        br.close();
                    }
                } catch (IOException ex) {
                    Logger.getLogger(ComposeActivity.class.getName()).log(Level.SEVERE, null, ex);
                }
                return false;
            }
            if (uriPath != null) {
                String file = ShareUtil.readFile(getActivity(), uriPath);
                // The upload proceeds asynchronously in ShareReserveUrlCallback once a URL is
                // reserved.
                app.reserveUrl(new ShareReserveUrlCallback(this, file));
                return true;
            }
            FlipboardActivity activity = (FlipboardActivity) getActivity();
            if (activity != null) {
                FlipboardToast.showFailure(activity, activity.getString(R.string.upload_bad_image));
            }
        }
        return false;
    }

    private void setMagazines(List<Magazine> magazines) {
        // A copy, so the entries added below stay out of the user's own list.
        magazines = new ArrayList<Magazine>(magazines);
        this.magazines = magazines;
        // Default magazines are offered only in experiment mode 2, and only on a refresh triggered
        // by MAGAZINES_CHANGED.
        if (getExperimentMode() == 2 && needsMagazineRefresh) {
            needsMagazineRefresh = false;
            String pickFlippedText = FlipboardApplication.instance.getResources().getString(R.string.picks_magazine);
            String readLaterText = FlipboardApplication.instance.getResources().getString(R.string.read_later);

            Blob blob = new Blob();
            blob.title = "experiment";
            blob.filename = "38";
            boolean didCreatePicksMagazine = app.preferences.getBoolean("created.picks.default.magazine", false);
            boolean didCreateReadLaterMagazine = app.preferences.getBoolean("created.read.later.default.magazine", false);
            boolean didHaveMagazines = app.preferences.getBoolean("had.no.magazines", false);

            // A user who already has magazines on the first pass gets both defaults marked as
            // created, so they are never offered. Otherwise each default not yet created is
            // appended and the offer is logged.
            if (!magazines.isEmpty() && !didHaveMagazines) {
                app.preferences.edit().putBoolean("created.read.later.default.magazine", true).commit();
                app.preferences.edit().putBoolean("created.picks.default.magazine", true).commit();
            } else {
                if (!didCreatePicksMagazine) {
                    blob.mimeType = AndroidUtil.buildDefaultName("default_", pickFlippedText);
                    magazines.add(new Magazine(pickFlippedText, "public", R.drawable.default_mag_my_picks, blob));
                }

                if (!didCreateReadLaterMagazine) {
                    blob.mimeType = AndroidUtil.buildDefaultName("default_", readLaterText);
                    magazines.add(new Magazine(readLaterText, "private", R.drawable.default_mag_read_later, blob));
                }
                UsageEvent event = new UsageEvent(EventAction.show_default_mag_opts, UsageTarget.magazine);
                event.setValue(UsageField.item_id, this.reference);
                event.setValue(UsageField.url, this.referenceLink);
                event.setValue(UsageField.item_partner_id, getArguments().getString("flipboard.extra.reference.item.partner.id"));
                // Starts as hide and switches to display when a default is offered or any listed
                // magazine is published.
                event.setValue(UsageField.display_style, UsageValue.hide);
                if (!didCreateReadLaterMagazine || !didCreatePicksMagazine) {
                    event.setValue(UsageField.display_style, UsageValue.display);
                } else if (!magazines.isEmpty()) {
                    for (Magazine mag : magazines) {
                        if (mag.published) {
                            event.setValue(UsageField.display_style, UsageValue.display);
                        }
                    }
                }
                if (!optionsTracked) {
                    event.upload();
                    optionsTracked = true;
                }
                if (!didHaveMagazines) {
                    // Records that this branch has run once, so later refreshes for a user who now
                    // has magazines still reach this else branch rather than marking the defaults
                    // created.
                    app.preferences.edit().putBoolean("had.no.magazines", true).commit();
                }
            }
        }
        // Every call appends a CreateMagazine entry to the list, after any defaults.
        this.magazines.add(new CreateMagazine());
        // Before onViewCreated the adapter does not exist and picks up this list directly there;
        // afterwards the refresh is posted to the main thread.
        if (this.magazinePagerAdapter != null) {
            app.postToMainThread(new ShareRefreshRunnable(this));
        }
    }

    @Override
    public void onDestroy() {
        app.currentUser.removeObserver(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        // Returns no view when onCreate has already forwarded the share and finished the activity.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final FLLinearLayout inflatedView = (FLLinearLayout) inflater.inflate(R.layout.share_screen, null);
        if (FlipboardApplication.instance.isTablet) {
            // On tablets the dialog has a fixed width and is centred in its frame; on phones the
            // layout's own parameters are kept.
            int width = getResources().getDimensionPixelSize(R.dimen.share_ui_width);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.CENTER;
            inflatedView.setLayoutParams(flp);
        }
        return inflatedView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        magazinePager = (ViewPager) rootView.findViewById(R.id.magazine_pager);

        addButton = (FLButton) rootView.findViewById(R.id.share_add);
        commentEditText = (FLEditText) rootView.findViewById(R.id.compose_comment);
        // Only display the comment field when a magazine is selected
        int visibility = selectedMagazine != null ? View.VISIBLE : View.INVISIBLE;
        commentEditText.setVisibility(visibility);
        thumbnailFrame = rootView.findViewById(R.id.article_thumbnail_frame);
        thumbnailView = (FLImageView) rootView.findViewById(R.id.article_thumbnail);
        servicesBar = (ViewGroup) rootView.findViewById(R.id.services_bar);

        pagerTitleStrip = (PagerTabStrip) rootView.findViewById(R.id.pager_title_strip);
        // Styles only the TextView children of the tab strip, giving the magazine titles the app's
        // default paint settings and serif typeface.
        for (int i = 0; i < pagerTitleStrip.getChildCount(); i++) {
            View v = pagerTitleStrip.getChildAt(i);
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                tv.getContext();
                Paint paint = tv.getPaint();
                AndroidUtil.applyPaintDefaults(paint);
                tv.setTypeface(app.serifTypeface);
            }
        }

        thumbnailView.setAlign(ScaleMode.FILL);

        magazinePagerAdapter = new MagazinePagerAdapter(getActivity());
        // The adapter shares this list instance; a later setMagazines builds a new list and relies
        // on ShareRefreshRunnable to show it.
        magazinePagerAdapter.magazines = magazines;
        magazinePager.setAdapter(magazinePagerAdapter);
        // Keeps two magazine pages on each side of the current one alive while paging.
        magazinePager.setOffscreenPageLimit(2);

        // Copied, so the fragment holds its own list of logged-in services, in reversed order.
        services = new ArrayList<ServiceAccount>(app.getReversedLoggedInServices());
        List<String> shareTargetIds = app.currentUser.getShareServices();
        for (ServiceAccount sa : services) {
            boolean selected = false;
            SocialAccount serviceConfig = FlipboardManager.instance.getServiceConfig(sa.info.service);

            if (shareTargetIds != null && shareTargetIds.contains(serviceConfig.name)) {
                selected = true;
                selectedServices.add(sa);
            }

            ShareImageToggleView serviceIconView = new ShareImageToggleView(getActivity(), serviceConfig, selected);
            int size = getActivity().getResources().getDimensionPixelSize(R.dimen.share_magazine_service_icon_size);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    size, size);
            layoutParams.setMargins(0, 0, getActivity().getResources()
                                           .getDimensionPixelSize(R.dimen.item_space_mini), 0);
            serviceIconView.setLayoutParams(layoutParams);
            servicesBar.addView(serviceIconView, layoutParams);

            // Schedules a delayed content load for any service that lacks a refresh or fetch task.
            if (sa.refreshTask == null || sa.fetchTask == null) {
                app.postWithDelay("ShareFragment:initServiceseBar",
                        new ShareContentLoadRunnable(this, serviceConfig, sa));
            }

            ShareUtil.collectShareTarget(serviceConfig, sa);
        }

        if (defaultMagazine != null) {
            magazinePagerAdapter.selected = defaultMagazine;
            magazinePagerAdapter.notifyDataSetChanged();
        }

        if (thumbnailPath != null) {
            AndroidUtil.setVisibility(thumbnailFrame, View.VISIBLE);
            thumbnailView.setImage(thumbnailPath);
        }
    }

    /** Adds the existing given item to the selected custom magazine. */
    public void addToMagazine() {

        // If the user wants to create a magazine, configure a new magazine callback and endpoint.
        if (selectedMagazine.isDummyMagazine) {
            ShareMagazineCallback magazineCallback = new ShareMagazineCallback(this);
            String description = selectedMagazine.descriptor.toString();
            new CreateMagazineRequest(app, app.currentUser)
                    .configure(selectedMagazine.title, selectedMagazine.privacy, description, magazineCallback);
        } else {
            String comment = String.valueOf(commentEditText.getText());
            List<String> appliedServices = new ArrayList<String>();
            // The magazine's own target always comes first, followed by each payload key of every
            // selected service.
            appliedServices.add(selectedMagazine.magazineTarget);

            List<String> accountIdsFromTargets = new ArrayList<String>();
            for (ServiceAccount sa : selectedServices) {
                if (sa.settings.payload != null) {
                    for (Map.Entry<String, Object> targetEntry : sa.settings.payload.entrySet()) {
                        appliedServices.add(targetEntry.getKey());
                        // Adds the service id once per payload entry, so a service with two
                        // targets appears twice in the saved share services.
                        accountIdsFromTargets.add(sa.info.service);
                    }
                }
            }
            app.currentUser.setShareServices(accountIdsFromTargets);

            // Remember the chosen magazine as the default share target.
            AndroidUtil.commitEditor(FlipboardManager.instance.preferences.edit()
                    .putString("pref_magazine_share_target", selectedMagazine.magazineTarget));


            // Logging code. Get the parent section if possible.
            String feedId = null;
            if (selectedMagazine.remoteId != null) {
                // Strips an "auth/" prefix for logging, so "auth/abc" is logged as "abc".
                feedId = selectedMagazine.remoteId.startsWith("auth/") ? selectedMagazine.remoteId.substring(5) : selectedMagazine.remoteId;
            }
            String sectionId = null;
            FeedItem item = null;

            UsageEvent flipEvent = new UsageEvent(EventAction.flip, UsageTarget.item);
            if (section != null) {
                sectionId = section.getFeedId();
                flipEvent.setValue(UsageField.section_id, sectionId);
                flipEvent.setValue(UsageField.partner_id, section.state.partnerId);

                item = section.findItem(reference);
            }

            String navigatingFrom = arguments != null ? arguments.getString("flipboard.extra.navigating.from") : null;
            String itemPartnerId = arguments.getString("flipboard.extra.reference.item.partner.id");

            flipEvent.setValue(UsageField.type, selectedMagazine.isPublic() ? FlipKind.public_mag : FlipKind.private_mag);
            flipEvent.setValue(UsageField.item_id, reference);
            flipEvent.setValue(UsageField.url, referenceLink);
            flipEvent.setValue(UsageField.item_partner_id, itemPartnerId);
            flipEvent.setValue(UsageField.magazine_name, selectedMagazine.title);
            flipEvent.setValue(UsageField.magazine_category, (selectedMagazine.magazineCategory == null) ? "" : selectedMagazine.magazineCategory);
            flipEvent.setValue(UsageField.magazine_id, feedId);
            flipEvent.setValue(UsageField.nav_from, navigatingFrom);

            if (item != null) {
                flipEvent.setValue(UsageField.item_type, item.itemType);
                flipEvent.setValue(UsageField.item_sponsored_campaign, item.contentType);
                if (navigatingFrom != null && navigatingFrom.equals(ActivityTarget.detail.toString())) {
                    String displayType = item.getTypeName();
                    flipEvent.setValue(UsageField.display_style, displayType);
                }
            }
            // Published magazines also record a magazine_type built from the title with the
            // "default_" prefix.
            if (selectedMagazine.published) {
                String magazineType = AndroidUtil.buildDefaultName("default_", selectedMagazine.title);
                flipEvent.setValue(UsageField.magazine_type, magazineType);
            }

            CancellableCallback shareSuccessHandler =
                    ShareUtil.newShareResponseHandler(flipEvent, selectedMagazine, sectionId, reference);

            // Extra share data switches to the attachment path, which uploads through
            // ShareUploadCallback before posting; with no extras the item is composed and posted
            // directly.
            if (shareExtras != null && shareExtras.size() > 0) {
                // Share along with the attachments.
                ShareUploadCallback uploadCallback =
                        new ShareUploadCallback(this, shareSuccessHandler, appliedServices, comment);
                ShareUtil.shareWithAttachments(uploadCallback, shareSuccessHandler, shareExtras,
                        appliedServices, comment, reference, selectedMagazine.serviceId, referenceLink,
                        section, (FlipboardActivity) getActivity());
            } else {
                // Just post.
                ShareUtil.composeAndShare(shareSuccessHandler, appliedServices, comment, reference,
                        selectedMagazine.serviceId, referenceLink, section);
            }
            FlipboardManager.instance.preferences.edit().putBoolean(
                    "hasFlippedIntoMagazine", true).apply();

            // Dismiss the share dialog
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Mode of client experiment 38: 2 = default magazines are offered, 3 = not offered.
     */
    public static int getExperimentMode() {
        // Starts at 2 and becomes 3 in a China release or when the device udid falls outside both
        // hash-bucket ranges checked here. While logging out it stays 2 and nothing is recorded,
        // and only the bucket path registers the value with Experiments.
        int flag = 2;
        if (!(FlipboardManager.instance.isLoggingOut)) {
            if (FlipboardManager.isChinaRelease) {
                flag = 3;
            } else {
                String udid = FlipboardManager.instance.udid;
                if (!(HashBucket.isInBucketRange(38, udid, 100, 1, 10) || HashBucket.isInBucketRange(38, udid, 100, 21, 100))) {
                    flag = 3;
                }
                Experiments.addClientExperiment(38, flag);
            }
        }
        return flag;
    }
}
