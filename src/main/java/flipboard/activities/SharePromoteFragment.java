/*
 * Dialog that asks the user to share a magazine, listing their service accounts as selectable
 * icons. onCreate reads the magazine, item count and link from the arguments and logs a prompt
 * event; onViewCreated builds the icon bar, preselecting the services saved on the user. Selection
 * changes flow through ServiceSelectionListener into selectedServices and the saved list, and the
 * share button calls shareMagazine, whose ShareCallback finishes the activity. Destroying the
 * fragment also finishes its activity.
 */
package flipboard.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLButton;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.IconBar;
import flipboard.gui.IconBarItem;
import flipboard.gui.actionbar.ActionBarStyle;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.FlipboardDialogFragment;
import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.model.Magazine;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.User;
import flipboard.util.FlipLog;
import flipboard.util.ShareUtil;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SharePromoteFragment extends FlipboardDialogFragment {
    public static final FlipLog LOG = ShareActivity.log;

    /**
     * The bundle is kept as the fragment's arguments and read in onCreate for the magazine target,
     * the item count and the reference link. The system restores the fragment through the
     * no-argument constructor and gives it its saved arguments.
     */
    public SharePromoteFragment(Bundle bundle)
    {
        // selectedServices starts empty with room for ten accounts; magazine stays null until
        // onCreate finds it.
        magazine = null;
        numItems = 0;
        selectedServices = new ArrayList<>(10);
        setArguments(bundle);
    }

    public SharePromoteFragment()
    {
        this(null);
    }

    /**
     * Collects every share target key from the selected accounts' settings payloads, composes a
     * message from the magazine title and reference link, and passes both to the share helper.
     * Accounts with a null payload add no targets and no service.
     */
    void shareMagazine() {
        List<String> targets = new ArrayList<>();
        Set<String> serviceIds = new HashSet<>();
        for (ServiceAccount serviceaccount : selectedServices) {
            if (serviceaccount.settings.payload != null) {
                for (Map.Entry<String, Object> entry : serviceaccount.settings.payload.entrySet()) {
                    targets.add(entry.getKey());
                    // serviceIds is a set because the service is added once per target; an account
                    // with three targets still adds its service once, so one usage event is logged
                    // per service.
                    serviceIds.add(serviceaccount.info.service);
                }
            }
        }
        // The format string is filled with the magazine title, then the reference link.
        String s = StringUtil.format(getResources().getString(R.string.check_out_my_magazine_format), magazine.title, referenceLink);
        ShareUtil.composeAndShare(new ShareCallback(this, serviceIds), targets, s, null, magazine.serviceId, referenceLink, null);
    }

    // stores the selected services that have share targets
    void saveShareServices() {
        // Sized to the selected count; accounts with a null or empty payload are left out, so the
        // list can be shorter.
        List<String> serviceIds = new ArrayList<>(selectedServices.size());
        for (ServiceAccount serviceaccount : selectedServices) {
            JsonObject shareTargets = serviceaccount.settings.payload;
            if (shareTargets != null && shareTargets.size() > 0) {
                serviceIds.add(serviceaccount.info.service);
            }
        }
        // The list is passed to the user even when it is empty.
        FlipboardManager.instance.currentUser.setShareServices(serviceIds);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // setStyle has to run here, before the dialog is created, or the theme is not applied.
        setStyle(STYLE_NORMAL, R.style.LightBoxDialogTheme);
        Bundle args = getArguments();
        // An empty or missing target ID, or no current user, leaves magazine null.
        String s = args.getString("flipboard.extra.magazine.target");
        if (s != null && s.length() > 0) {
            User user = FlipboardManager.instance.currentUser;
            if (user != null)
                magazine = user.getMagazine(s);
        }
        // getInt returns 0 when the key is missing.
        numItems = args.getInt("flipboard.extra.magazine.num.items");
        referenceLink = args.getString("flipboard.extra.reference.link");
        // Logs the prompt with the magazine's remote ID and the item count.
        UsageEvent usageevent = new UsageEvent("promote_mag_prompt");
        usageevent.set("sectionIdentifier", magazine.remoteId);
        usageevent.set("count", Integer.valueOf(numItems));
        usageevent.submit();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.share_promote_fragment, viewgroup);
        // The content area is a stub, replaced by the image variant of the content layout before
        // returning so the IDs read in onViewCreated exist.
        ViewStub viewstub = (ViewStub)view.findViewById(R.id.content_stub);
        viewstub.setLayoutResource(R.layout.share_promote_fragment_content_image);
        viewstub.inflate();
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Resources resources = getResources();
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)view.findViewById(R.id.container).getLayoutParams();
        int i;
        // Tablets use the share UI width, other devices the lightbox width.
        if (FlipboardApplication.instance.isTablet)
            i = R.dimen.share_ui_width;
        else
            i = R.dimen.lightbox_franchise_width;
        layoutparams.width = resources.getDimensionPixelSize(i);
        // -2 is WRAP_CONTENT and gravity 17 is CENTER, so the box is centered and as tall as its
        // content.
        layoutparams.height = -2;
        layoutparams.gravity = 17;
        FLActionBar flactionbar = (FLActionBar)view.findViewById(R.id.actionbar);
        flactionbar.showHomeButton(ActionBarStyle.DEFAULT);
        FlipboardActivity flipboardactivity = (FlipboardActivity)getActivity();
        flactionbar.attach(flipboardactivity, this);
        ((FLLabelTextView)view.findViewById(R.id.title)).setText(resources.getText(R.string.promote_magazine_title));
        ((FLImageView)view.findViewById(R.id.content_image)).setImage(magazine.findImage());
        ((FLStaticTextView)view.findViewById(R.id.content_title)).setText(magazine.title);
        ((FLTextView)view.findViewById(R.id.message)).setText(StringUtil.format(resources.getString(R.string.promote_magazine_description_format), new Object[] {
            Integer.valueOf(numItems)
        }));
        FLButton flbutton = (FLButton)view.findViewById(R.id.share_button);
        flbutton.setOnClickListener(new PromoteShareClickListener(this));
        IconBar iconbar = (IconBar)view.findViewById(R.id.services_bar);
        // Cleared so each build of the view starts from the saved services alone.
        selectedServices.clear();
        FlipboardManager flipboardmanager = FlipboardManager.instance;
        // A copy of the manager's service accounts; with none, the icon bar is hidden and
        // selectedServices stays empty.
        List arraylist = new ArrayList<>(flipboardmanager.getServiceAccounts());
        if (arraylist.size() <= 0) {
            iconbar.setVisibility(View.GONE);
        } else {
            iconbar.setVisibility(View.VISIBLE);
            // Saved service names from the user; may be null, in which case nothing is
            // preselected.
            List<String> list = flipboardmanager.currentUser.getShareServices();

            for (ServiceAccount serviceaccount : (List<ServiceAccount>) arraylist) {
                // The service config supplies the name matched against the saved list and the two
                // icon URLs.
                SocialAccount socialaccount = flipboardmanager.getServiceConfig(serviceaccount.info.service);
                boolean flag = false;
                if (list != null)
                    flag = list.contains(socialaccount.name);
                if (flag)
                    selectedServices.add(serviceaccount);
                String s = socialaccount.name;
                String iconUrl = socialaccount.iconUrl;
                String selectedIconUrl = socialaccount.selectedIconUrl;
                // Each item gets the service name, its preselected state and both icon URLs.
                IconBarItem iconbaritem = new IconBarItem(iconbar, iconbar.getContext(), s, flag, iconUrl, selectedIconUrl, (byte)0);
                LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(iconbar.iconSize, iconbar.iconSize);
                // Every item after the first gets a gap before it: a left margin when the
                // orientation is 0 (horizontal), a top margin otherwise.
                if (iconbar.getChildCount() > 0)
                    if (iconbar.getOrientation() == 0)
                        itemLayoutParams.setMargins(iconbar.iconSpacing, 0, 0, 0);
                    else
                        itemLayoutParams.setMargins(0, iconbar.iconSpacing, 0, 0);
                iconbaritem.setLayoutParams(itemLayoutParams);
                // numSelectedIcons is kept here by hand, so getNumSelectedIcons counts preselected
                // items when the button state is set.
                if (flag)
                    iconbar.numSelectedIcons++;
                iconbar.addView(iconbaritem, itemLayoutParams);
                // Set again for each item; after the loop the button is enabled only if some
                // service was preselected.
                flbutton.setEnabled(iconbar.getNumSelectedIcons() > 0);
                // Icon downloads are scheduled while either task on the account is still null;
                // ResolveAvatarsRunnable fills them.
                if (serviceaccount.refreshTask == null || serviceaccount.fetchTask == null)
                    flipboardmanager.postWithDelay("SharePromoteFragment:initServicesBar", new ResolveAvatarsRunnable(this, socialaccount, serviceaccount, flipboardmanager));
                ShareUtil.collectShareTarget(socialaccount, serviceaccount);
            }

            // The observer is set once, after all items have been added.
            iconbar.setObserver(new ServiceSelectionListener(this, flbutton));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Closing the dialog also ends the hosting activity.
        finishActivity();
    }
    final void finishActivity() {
        // Does nothing when the fragment has no activity; the share callbacks call this from the
        // main thread.
        FragmentActivity fragmentactivity = getActivity();
        if (fragmentactivity != null)
            fragmentactivity.finish();
    }

    /**
     * Found by the target ID in onCreate; null if no user or no match.
     */
    Magazine magazine;
    int numItems;
    /**
     * Link put in the share message and usage events; null when the argument is missing.
     */
    String referenceLink;
    /**
     * Accounts currently chosen in the icon bar, written by ServiceSelectionListener and read by
     * shareMagazine and saveShareServices.
     */
    List<ServiceAccount> selectedServices;
}
