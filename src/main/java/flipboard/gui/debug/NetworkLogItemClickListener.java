/*
 * Opens the JSON view for a tapped log row. It takes the entry at the clicked position from the
 * same reversed list the adapter shows, gives it to a new JsonViewerFragment and swaps that into
 * fragment_container.
 */
package flipboard.gui.debug;

import android.view.View;
import android.widget.AdapterView;

import flipboard.io.NetworkLogEntry;

import java.util.List;

final class NetworkLogItemClickListener implements AdapterView.OnItemClickListener {
    final List entries;
    final NetworkLogFragment fragment;

    NetworkLogItemClickListener(NetworkLogFragment networkLogFragment, List list) {
        this.fragment = networkLogFragment;
        this.entries = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        NetworkLogEntry entry = (NetworkLogEntry) this.entries.get(i);
        JsonViewerFragment viewerFragment = new JsonViewerFragment();
        viewerFragment.entry = entry;
        // Adding to the back stack lets back return to the log list.
        this.fragment.getFragmentManager().beginTransaction().replace(flipboard.app.R.id.fragment_container, viewerFragment).addToBackStack("single log entry").commit();
    }
}
