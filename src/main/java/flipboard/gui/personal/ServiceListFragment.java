package flipboard.gui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ActivityFragment;
import flipboard.activities.ServiceLoginActivity;
import flipboard.activities.ServiceSettingsActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.ContentDrawerAdapter;
import flipboard.gui.FlipboardToast;
import flipboard.io.NetworkUtil;
import flipboard.json.ConfigParser;
import flipboard.model.AccountGroup;
import flipboard.model.ContentDrawerListItem;
import flipboard.model.SizedItem;
import flipboard.model.SocialAccount;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceAccount;
import flipboard.service.ServiceEvent;
import flipboard.service.User;
import flipboard.service.WatchedFile;
import flipboard.service.WatchedFileListener;
import flipboard.util.FlipLog;
import flipboard.util.Observer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment listing connected accounts and the services that can be added
 */
public final class ServiceListFragment extends ActivityFragment implements AdapterView.OnItemClickListener, WatchedFileListener,
        Observer {
    private WatchedFile servicesLoader;
    ContentDrawerAdapter<ContentDrawerListItem> adapter;
    /**
     * Supported accounts last parsed from services.json. ServiceListRefresher rebuilds the list
     * from this when accounts change.
     */
    List<SocialAccount> services;

    public ServiceListFragment() {
    }

    /**
     * Adding or removing an account changes which services show as connected, so the list is
     * rebuilt from the last parsed services. The rebuild is posted through FlipboardManager, and
     * all other events are ignored.
     */
    @Override
    public void onChanged(Object instance, Object event, Object arg) {
        ServiceEvent se = (ServiceEvent) event;
        if (se == ServiceEvent.ACCOUNT_ADDED || se == ServiceEvent.ACCOUNT_REMOVED) {
            FlipboardManager.instance.postToMainThread(new ServiceListRefresher(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        ListView listView = (ListView) View.inflate(activity, R.layout.left_drawer_listview, null);

        adapter = new ContentDrawerAdapter<ContentDrawerListItem>(activity);
        listView.setAdapter(adapter);

        // Watch services.json to generate the list contents
        servicesLoader = FlipboardManager.instance.watchFile("services.json", this);

        // start listening to add and remove service notifications
        FlipboardManager.instance.currentUser.addObserver(this);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners registered in onCreateView are removed here, so this fragment gets no
        // callbacks after its view is gone.
        servicesLoader.removeListener(this);
        FlipboardManager.instance.currentUser.removeObserver(this);
    }

    @Override
    public void onError(String error) {
    }

    /**
     * Keeps only supported accounts from services.json and passes the built list to
     * ServiceListUpdater through post. A parse failure is logged and then rethrown to the caller.
     */
    @Override
    public void onContent(String url, byte[] value, boolean fromCache) throws IOException {
        try {
            AccountGroup group = new ConfigParser(value).readConfigServices();

            services = FlipboardManager.filterServices(group.accounts);
            List<ContentDrawerListItem> newItems = buildServiceList(services);
            FlipboardManager.instance.postToMainThread(new ServiceListUpdater(this, newItems));
        } catch (IOException e) {
            FlipLog.MAIN.error("failed to parse services.json: %-E", e);
            throw e;
        }
    }

    @Override
    public void onWarning(String warning) {
    }

    /**
     * Build a list of services based on the given accounts
     */
    static List<ContentDrawerListItem> buildServiceList(List<SocialAccount> accounts) {
        // Get the list of all readable services except Flipboard
        List<SocialAccount> allServiceItems = new ArrayList<SocialAccount>(accounts.size());
        // Only readable accounts other than flipboard can appear in the add section. Connected
        // accounts are listed whether or not they are readable.
        for (SocialAccount account : accounts) {
            if (account.canRead && !account.name.equals("flipboard")) {
                allServiceItems.add(account);
            }
        }

        // Create the list of currently connected services
        List<ContentDrawerListItem> newItems = new ArrayList<ContentDrawerListItem>(accounts.size());
        // The "your accounts" header is added once, before the first connected account, and only
        // if some account is connected.
        boolean addedHeader = false;
        User user = FlipboardManager.instance.currentUser;
        for (SocialAccount account : accounts) {
            ServiceAccount serviceAccount = user.getAccount(account.name);
            Object[] logArgs = {account.name, serviceAccount != null};
            // An unconnected googlereader is dropped entirely, so it can only ever appear as a
            // connected account.
            if (serviceAccount == null && account.name.equals("googlereader")) {
                allServiceItems.remove(account);
                continue;
            }

            // A connected entry shows the account's type and user name as its title and subtitle.
            // It is also taken out of the add section, so each service is listed once.
            if (serviceAccount != null && !account.name.equals("flipboard")) {
                SocialAccount clone = account.copy();
                clone.title = String.valueOf(serviceAccount.info.getPictureUrl());
                clone.loaded = true;
                clone.subtitle = String.valueOf(serviceAccount.info.screenName);
                if (!addedHeader) {
                    addedHeader = true;
                    newItems.add(new SizedItem(String.valueOf(FlipboardApplication.instance.getString(R.string.your_accounts)), null));
                }
                newItems.add(clone);
                allServiceItems.remove(account);
            }
        }
        // Add remaining services
        if (allServiceItems.size() > 0) {
            // The add section gets a header only when some service remains. Example: A, B and C
            // are readable and only A is connected, giving header, A, header, B, C.
            String allServicesTitle = FlipboardApplication.instance.getString(R.string.add_account_section_title);
            newItems.add(new SizedItem(allServicesTitle, null));
            newItems.addAll(allServiceItems);
        }
        return newItems;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SocialAccount account = (SocialAccount) adapter.getEntry(position);
        User user = FlipboardManager.instance.currentUser;
        // A connected service opens its settings screen. Any other service opens login to add it.
        ServiceAccount existing = user.getAccount(account.name);
        if (existing != null) {
            // Launch account settings
            Intent intent = new Intent(getActivity(), ServiceSettingsActivity.class);
            intent.putExtra("account_name", account.getDisplayName());
            intent.putExtra("account_image", existing.info.getPictureUrl());
            intent.putExtra("account_username", existing.info.screenName);
            intent.putExtra("account_id", account.name);
            startActivity(intent);
        } else {
            // Login is not started without a network connection. A failure toast is shown instead.
            if (!NetworkUtil.NetworkStatus.isConnected()) {
                FlipboardToast.showFailure((FlipboardActivity) getActivity(), getString(R.string.network_not_available));
            } else {
                // Launch service login to add a new account
                Intent intent = new Intent(getActivity(), ServiceLoginActivity.class);
                intent.putExtra("service", account.name);
                intent.putExtra("extra_content_discovery_from_source", "usageSocialLoginOriginSocialPane");
                startActivity(intent);
            }
        }
    }
}
