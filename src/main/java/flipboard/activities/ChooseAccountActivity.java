package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.json.JsonObject;
import flipboard.model.FolderEntry;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.util.FlipUtil;
import flipboard.util.ShareUtil;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Account picker activity. The selected account is returned by the activity as an intent extra
 * flipboard.extra.selectedAccount, along with the optional selected targets.
 */
public class ChooseAccountActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
    /**
     * Built in onCreate: the "your accounts" header, the logged-in accounts, then the add-account
     * header and services that can still be added.
     */
    private List <AccountListItem> items;
    private AccountListAdapter adapter;
    private ListView listView;

    ServiceAccount account;
    JsonObject extras;
    ChooseAccountFlipper flipper;

    /**
     * Builds a page listing the feeds of the given service, filled once they are fetched.
     */
    View createFeedListView(SocialAccount service, String title) {
        View root = View.inflate(this, R.layout.choose_account_screen, null);
        ((FLTextViewInterface) root.findViewById(R.id.title)).setText(title);
        ((FLActionBar) root.findViewById(R.id.action_bar)).inflateHomeButton(true, true);

        // Each feed page gets its own adapter. It starts empty and AccountLoadCallback fills it, so
        // the empty view below shows first.
        AccountListAdapter feedAdapter = new AccountListAdapter(this, this, new ArrayList<AccountListItem>());
        ListView feedListView = (ListView) root.findViewById(R.id.listview);
        feedListView.setAdapter(feedAdapter);
        feedListView.setOnItemClickListener(this);

        // Show a spinner until the feeds arrive
        View emptyContainer = root.findViewById(R.id.empty_container);
        View emptySpinner = emptyContainer.findViewById(R.id.empty_spinner);
        FLTextViewInterface emptyText = (FLTextViewInterface) emptyContainer.findViewById(R.id.empty_text);
        emptySpinner.setVisibility(View.VISIBLE);
        emptyText.setText(getResources().getString(R.string.fetching_items));
        // ListView shows this container only while the adapter is empty, so the spinner disappears
        // once the first feed is added.
        feedListView.setEmptyView(emptyContainer);

        manager.updateProfile(manager.currentUser, service, null, new AccountLoadCallback(this, feedAdapter, service, emptySpinner, emptyText));
        return root;
    }

    /**
     * A null extras map means nothing is selected, so both checks return false instead of
     * throwing.
     */
    boolean hasExtra(String name) {
        return extras != null && extras.containsKey(name);
    }

    boolean hasExtras() {
        return extras != null && extras.size() > 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base class already finished the activity, skip building the screen.
        if (isFinishing()) {
            return;
        }

        // Check if a default account was passed to us
        Intent i = getIntent();
        String default_service = i.getStringExtra("flipboard.extra.selectedAccount");
        JsonObject default_settings = ShareUtil.getSelectedTargets(i);

        items = new ArrayList <AccountListItem>();
        AccountListItem default_item = null;
        // Only services with a ServiceAccount on the current user that can compose are listed.
        // default_item is the first whose service key matches the requested one.
        for (SocialAccount service : manager.getLoggedInServices()) {
            ServiceAccount serviceInfo = manager.currentUser.getAccount(service.name);
            AccountListItem a = null;
            if (serviceInfo != null && service.canCompose) {
                SocialAccount service_account = manager.getServiceConfig(serviceInfo.info.service);
                a = new AccountListItem(serviceInfo, service_account);
                items.add(a);
                if (default_item == null && serviceInfo.getServiceKey().equals(default_service)) {
                    default_item = a;
                }
            }
        }

        // The header is appended last so the reverse below moves it to the front. For example, [A,
        // B, header] becomes [header, B, A].
        if (items.size() > 0) {
            items.add(AccountListItem.named(getResources().getString(R.string.your_accounts)));
        }
        Collections.reverse(items);

        // Ensures the add-account header is added once, and only if at least one service can be
        // added.
        boolean needAddSection = true;
        for (SocialAccount service : this.manager.serviceMap.values()) {
            if (service.canCompose) {
                if (!manager.getLoggedInServices().contains(service)) {
                    if (needAddSection) {
                        needAddSection = false;
                        items.add(AccountListItem.named(getResources().getString(R.string.add_account_section_title)));
                    }
                    AccountListItem a = new AccountListItem(service);
                    items.add(a);
                }
            }
        }

        // With nothing to show, account stays null, so finish() reports RESULT_CANCELED.
        if (items.isEmpty()) {
            activityLog.error("No services logged in");
            finish();
            return;
        }

        if (default_item == null) {
            default_item = items.size() > 1 && items.get(1).serviceAccount != null ? items.get(1) : items.get(0);
        }
        // selectAccount clears extras, so it must run before the targets below are applied, or they
        // would be wiped.
        selectAccount(default_item.serviceAccount);
        // Targets passed in the intent take precedence over the account's saved targets.
        if (default_settings == null && account != null) {
            default_settings = account.settings.payload;
        }
        if (default_settings != null) {
            // putExtra toggles. A repeated key removes the earlier entry when another remains. A
            // service without showBanner keeps only the last entry.
            for (Map.Entry entry : default_settings.entrySet()) {
                putExtra((String) entry.getKey(), entry.getValue().toString(), default_item.account);
            }
        }

        flipper = new ChooseAccountFlipper(this, this);

        View root = View.inflate(this, R.layout.choose_account_screen, null);

        // Setup title
        FLTextViewInterface titleTextView = (FLTextViewInterface) root.findViewById(R.id.title);
        titleTextView.setText(getResources().getString(R.string.account_chooser_vc_title));

        FLActionBar actionBar = (FLActionBar) root.findViewById(R.id.action_bar);
        actionBar.inflateHomeButton(true, true);

        // Populate an adapter with all the items from the serviceAccounts on the user
        // account picker view
        adapter = new AccountListAdapter(this, this, items);

        // Load the listview and attach adapter and onClickListener
        listView = (ListView) root.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The account list is the root level. Feed pages are pushed above it and popped by
        // onBackPressed.
        this.flipper.push(root, adapter);
        setContentView(flipper);
    }

    @Override
    public void finish() {
        // Without an account the caller gets RESULT_CANCELED. Otherwise it gets the service key
        // and the current targets, which may be null.
        if(account == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            Intent i = new Intent();
            i.putExtra("flipboard.extra.selectedAccount", account.getServiceKey());
            ShareUtil.putSelectedTargets(i, extras);
            setResult(Activity.RESULT_OK, i);
        }

        super.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks are handled only while isBusy() returns false. Login rows open the
        // login prompt, and other rows toggle their checkbox.
        if (!FlipboardManager.instance.isBusy()) {
            Object o = view.getTag();
            if (o != null && o instanceof AccountListItem && ((AccountListItem) o).type == AccountListAdapter.TYPE_SERVICE) {
                AccountListItem item = (AccountListItem) o;
                SocialHelper.showLoginPrompt(this, item.account, new AccountChooseCallback(this));
            } else {
                CheckBox v = (CheckBox) view.findViewById(R.id.checkbox);
                if (v != null) {
                    v.toggle();
                }
            }
        }
    }

    /**
     * Removes the ids of all feeds in the list, including those in nested folders, from the set
     */
    final void removeFeedIds(List <FolderEntry> feedList, Set <String> validIds) {
        // An entry with a remoteId is treated as a leaf. Children are walked only when remoteId is
        // null.
        for (FolderEntry folderEntry : feedList) {
            if (folderEntry.remoteId != null) {
                validIds.remove(FlipUtil.toStringOrNull(folderEntry.remoteId));
            } else if (folderEntry.items != null) {
                removeFeedIds(folderEntry.items, validIds);
            }
        }
    }

    /**
     * Folders are flattened into a header row named by itemId, followed by their feeds. The type
     * must be non-null. Entries with neither a folder type and children nor a remoteId are skipped.
     */
    final void addFeedItems(List <FolderEntry> feedList, AccountListAdapter adapter, SocialAccount defaultSpiderTarget, boolean addToDefaultSpiderList) {

        for (FolderEntry folderEntry : feedList) {
            if (folderEntry.type.equals("folder") && folderEntry.items != null) {
                adapter.add(AccountListItem.named(folderEntry.itemId));
                addFeedItems(folderEntry.items, adapter, defaultSpiderTarget, addToDefaultSpiderList);
            } else if (folderEntry.remoteId != null) {
                // Pinned feeds are preselected only when the caller asks for the default list.
                if(addToDefaultSpiderList && folderEntry.isPinned) {
                    selectPage(folderEntry, defaultSpiderTarget);
                }
                adapter.add(new AccountListItem(folderEntry, defaultSpiderTarget));
            }
        }
    }

    /**
     * Whether the chosen account's service takes several pages at once; otherwise picking a page
     * replaces the one chosen before (see putExtra).
     */
    final boolean isMultiSelect() {
        SocialAccount service = account != null ? manager.getServiceConfig(account.info.service) : null;
        return service != null && service.showBanner;
    }

    /**
     * Reselecting the same account returns false and keeps the selections. Switching accounts
     * drops them.
     */
    final boolean selectAccount(ServiceAccount account) {
        if (account == this.account) {
            return false;
        }
        this.account = account;
        extras = null;
        return true;
    }

    final boolean selectPage(FolderEntry feed, SocialAccount service) {
        return putExtra(FlipUtil.toStringOrNull(feed.remoteId), feed.getTitle(), service);
    }

    /**
     * name is the map key and key is the stored value. Examples: {a} plus a stays {a} and returns
     * false; {a, b} plus a gives {b}; so the last selection can never be removed.
     */
    private boolean putExtra(String name, String key, SocialAccount service) {
        if (name == null) {
            return false;
        }

        if (extras == null) {
            extras = new JsonObject();
        } else if (extras.containsKey(name) && extras.size() > 1) {
            // Allow a remove as long as another extra stays selected
            extras.remove(name);
            return true;
        } else if (extras.containsKey(name)) {
            return false;
        }

        // When extras was just created, clearing does nothing. Otherwise this makes selection
        // single-choice.
        if (!service.showBanner) {
            // Only allow a single extra, by clearing old extras
            extras.clear();
        }
        extras.put(name, key);
        return true;
    }

    /**
     * If we're on the root, a back press jumps out of the service screen
     * otherwise, jump back in the flipview to the previous level
     */
    @Override
    public void onBackPressed() {
        // The adapter of the top level is popped before showing the previous view.
        if (this.flipper.getChildCount() > 0 && !this.flipper.isAtRoot()) {
            ChooseAccountFlipper flipper = this.flipper;
            FlipboardManager.logUIThreadCheck("ChooseAccountActivity:animateBack");
            flipper.adapters.remove(flipper.adapters.size() - 1).notifyDataSetChanged();
            flipper.setInAnimation(flipper.context, R.anim.slide_in_from_start);
            flipper.setOutAnimation(flipper.context, R.anim.slide_out_to_end);
            // Read the index before showPrevious changes the current view. The removal then drops
            // the old page and everything above it.
            int currentIndex = flipper.indexOfChild(flipper.getCurrentView());
            flipper.showPrevious();
            flipper.removeViews(currentIndex, flipper.getChildCount() - currentIndex);
        } else {
            super.onBackPressed();
        }
    }

}
