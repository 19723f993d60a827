/*
 * Debug screen listing recorded network requests in reverse of their stored order. onCreateView
 * inflates a ListView and shows NetworkStatus.instance.entries. showEntries gives one reversed
 * copy to both the adapter and the click listener, so a tapped position matches the row shown.
 * onViewCreated adds two titled action bar items whose listeners receive this fragment.
 */
package flipboard.gui.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ActivityFragment;
import flipboard.app.R;
import flipboard.gui.actionbar.ActionBarMenu;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.io.NetworkLogEntry;
import flipboard.io.NetworkStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NetworkLogFragment extends ActivityFragment {
    private ListView listView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView must be assigned before showEntries, which sets its adapter.
        this.listView = (ListView) View.inflate(inflater.getContext(), R.layout.left_drawer_listview, null);
        showEntries(NetworkStatus.instance.entries);
        return this.listView;
    }

    final void showEntries(List<NetworkLogEntry> entries) {
        // Copying keeps the caller's list unchanged by the reverse; e.g. [a, b, c] is shown as c,
        // b, a.
        List reversed = new ArrayList(entries);
        Collections.reverse(reversed);
        NetworkLogAdapter adapter = new NetworkLogAdapter(this, reversed);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new NetworkLogItemClickListener(this, reversed));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FlipboardActivity activity = (FlipboardActivity) getActivity();
        // getActivity is null when the fragment is detached; then no menu items are added.
        if (activity != null) {
            FLActionBar actionBar = activity.getFLActionBar();
            ActionBarMenu menu = actionBar.getMenu();
            // A new menu is made when the action bar has none, so the items can still be added.
            if (menu == null) {
                menu = new ActionBarMenu(activity);
            }
            menu.addTitledItem("Show Flipboard api requests").clickListener = new FlipboardRequestsListener(this);
            menu.addTitledItem("Show other requests").clickListener = new OtherRequestsListener(this);
            actionBar.setMenu(menu);
        }
    }
}
