/*
 * Lists the sidebar entries of one service section so the user can pick among them. onCreate
 * requires a service name and a known section id, otherwise it finishes. It builds group headers
 * and titled feed items from the section's sidebar groups into a SubsectionAdapter shown as the
 * first page of a ViewFlipper. onResume compares the service account's key with the cached one and
 * reloads the list through loadAccounts when it changed. Back navigation pops deeper flipper pages
 * before leaving the activity.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import flipboard.app.R;
import flipboard.gui.ServicePromptView;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.FeedItem;
import flipboard.model.SidebarGroup;
import flipboard.model.Metering;
import flipboard.model.SizedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceAccount;
import flipboard.service.User;

import java.util.ArrayList;
import java.util.List;

public class SubsectionActivity extends FlipboardActivity {
    public static String serviceNameKey = "service_name";
    public static String sectionIdKey = "section_id";

    String serviceName = null;
    String sectionId = "";
    ServicePromptView promptView;
    ViewFlipper viewFlipper;
    private String cachedServiceKey = null;
    private User serviceManager;
    private Section section;
    SocialAccount serviceInfo;
    private SubsectionAdapter accountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            finish();
            return;
        }

        serviceName = extras.getString(serviceNameKey);
        if (serviceName == null) {
            finish();
            return;
        }
        sectionId = extras.getString(sectionIdKey);

        setContentView(View.inflate(this, R.layout.choose_account_item, null));
        this.promptView = ((ServicePromptView) this.findViewById(R.id.service_prompt));
        this.promptView.bindService(serviceName, true);
        ServiceAccount serviceAccount = FlipboardManager.instance.currentUser.getAccount(serviceName);
        if (serviceAccount != null) {
            // Cached so onResume can tell whether the account for this service has changed.
            cachedServiceKey = serviceAccount.info.service;
        }

        // Set up the list page inside the view flipper.
        viewFlipper = (ViewFlipper) findViewById(R.id.choose_account_view_flipper);
        View view = View.inflate(this, R.layout.choose_account_item_list, null);
        accountAdapter = new SubsectionAdapter(this, new ArrayList<ContentDrawerListItem>(20));
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(accountAdapter);
        listView.setEmptyView(view.findViewById(R.id.empty_container));
        listView.setOnItemClickListener(accountAdapter);
        viewFlipper.addView(view);

        serviceManager = FlipboardManager.instance.currentUser;
        section = serviceManager.findSectionById(sectionId);
        if (section == null) {
            finish();
            return;
        }
        this.serviceInfo = FlipboardManager.instance.getServiceConfig(String.valueOf(serviceName));
        List<ContentDrawerListItem> list = new ArrayList<ContentDrawerListItem>(20);
        // A group contributes only through metering entries of type "sidebar" and only when it has
        // items; its header and items are added once for each such metering.
        for (SidebarGroup group : section.state.sidebarGroups) {
            for (Metering m : group.meterings) {
                if (m.type.equals("sidebar") && group.items.isEmpty() == false) {
                    if (group.title != null && group.title.length() > 0) {
                        list.add(new SizedItem(group.title, null));
                    }
                    for (FeedItem item : group.items) {
                        if (item.title2 != null) {
                            // Only items with a title2 are listed, but every item in the group
                            // gets its read flag set.
                            list.add(item);
                        }
                        // An item counts as read when the metering reports it as not unread.
                        item.isRead = m.unread == false;
                    }
                }
            }
        }
        accountAdapter.setItems(list);
        accountAdapter.notifyDataSetChanged();
    }

    final void loadAccounts(final SubsectionAdapter adapter, final String url, final View view) {
        // Fetches the profile through the current context; SubsectionCallback fills the adapter
        // and updates the given view.
        FlipboardManager.instance.getCurrentContext().updateProfile(
                this.serviceManager, this.serviceInfo, url, new SubsectionCallback(this, view, adapter));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Check to see if the value is any different. If it is, flush
        ServiceAccount serviceAccount = FlipboardManager.instance.currentUser.getAccount(serviceName);
        String serviceKey = cachedServiceKey;
        if (serviceAccount != null) {
            // A missing account keeps the cached key, so an account that disappears does not
            // trigger a reload.
            serviceKey = serviceAccount.info.service;
        }

        // Compare the key with the cached value.
        if (cachedServiceKey == null && serviceKey != null || cachedServiceKey != null && cachedServiceKey.equals(serviceKey) == false) {
            promptView.bindService(serviceName, true);
            SubsectionAdapter.assertOnUiThread();
            accountAdapter.items.clear();
            accountAdapter.notifyDataSetChanged();
            View view = View.inflate(this, R.layout.choose_account_item_list, null);
            // Reloads from the default location, with no url, using the empty container of a
            // freshly inflated list layout.
            loadAccounts(accountAdapter, null, view.findViewById(R.id.empty_container));
        }
        cachedServiceKey = serviceKey;
    }

    @Override
    public void onBackPressed() {

        // The first flipper child is the list page; only from there does back leave the activity.
        if (viewFlipper.getCurrentView() == viewFlipper.getChildAt(0)) {
            super.onBackPressed();

        } else {
            View view = viewFlipper.getCurrentView();
            viewFlipper.setInAnimation(this, R.anim.slide_in_from_start);
            viewFlipper.setOutAnimation(this, R.anim.slide_out_to_end);
            viewFlipper.showPrevious();
            // Deeper pages are removed after sliding back, so each back press drops one level.
            viewFlipper.removeView(view);
        }
    }

    @Override
    protected final void onAfterBackPressed() {
        overridePendingTransition(0, R.anim.fade_out);
    }

    public void clickedOutside(View v) {
        finish();
        overridePendingTransition(0, R.anim.fade_out);
    }

    public void onAddSectionClicked(View v) {
    }
}
