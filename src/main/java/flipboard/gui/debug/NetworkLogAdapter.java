/*
 * List adapter for the debug network log: each row shows an entry's URL as title and its start
 * time, as relative time, in a footer. Rows come from settings_click_row and are reused through a
 * ViewHolder kept in the view's tag. Row order is the list the fragment passes in.
 */
package flipboard.gui.debug;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.io.NetworkLogEntry;
import flipboard.util.FlipUtil;

import java.util.List;

final class NetworkLogAdapter extends BaseAdapter {
    final List entries;
    final NetworkLogFragment fragment;

    NetworkLogAdapter(NetworkLogFragment networkLogFragment, List list) {
        this.fragment = networkLogFragment;
        this.entries = list;
    }

    @Override
    public final Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public final int getCount() {
        return this.entries.size();
    }

    private NetworkLogEntry getEntry(int i) {
        return (NetworkLogEntry) this.entries.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are plain positions, so they change when a new list is shown.
        return (long) i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; the holder is tagged onto it so
        // recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(this.fragment.getActivity(), R.layout.settings_click_row, null);
            holder = new ViewHolder((byte) 0);
            convertView.setTag(holder);
            holder.title = (FLLabelTextView) convertView.findViewById(R.id.settings_click_row_text);
            holder.title.setTextSize(14);
            holder.footer = (FLLabelTextView) convertView.findViewById(R.id.settings_click_row_footer);
            // The footer is made visible so the start time shows.
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NetworkLogEntry entry = getEntry(position);
        holder.title.setText(entry.url);
        holder.footer.setText(FlipUtil.formatRelativeTime(this.fragment.getActivity(), entry.startTime));
        return convertView;
    }
}
