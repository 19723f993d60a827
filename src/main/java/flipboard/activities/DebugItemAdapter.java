/*
 * List adapter for the debug menu's feed items. It fills the debug_item_row layout with an image,
 * the title and a date-and-time line, and treats a null list as empty.
 */
package flipboard.activities;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.model.FeedItem;

import java.util.List;

final class DebugItemAdapter extends BaseAdapter {
	final DebugMenuActivity activity;
	List<FeedItem> items;

	@Override
	public Object getItem(int position) {
	    // With a null list the count is 0, and getItem returns null instead of failing.
	    return items != null ? items.get(position) : null;
	}

	public DebugItemAdapter(DebugMenuActivity activity, List list) {
	    this.activity = activity;
	    items = list;
	}

	@Override
	public int getCount() {
	    return items != null ? items.size() : 0;
	}

	@Override
	public long getItemId(int arg) {
	    return arg; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
	    // Rows are recycled: a new row is inflated only when the list view offers none to reuse.
	    if (rowView == null) {
	        LayoutInflater li = activity.getLayoutInflater();
	        rowView = li.inflate(R.layout.debug_item_row, null);
	    }

	    FLImageView imageView = (FLImageView) rowView.findViewById(R.id.debug_item_row_image);
	    // Each child view is filled only if the row layout contains it.
	    if (imageView != null) {
	        imageView.setImage(items.get(position));
	    }

	    FLTextViewInterface titleV = (FLTextViewInterface) rowView.findViewById(R.id.debug_item_row_title);
	    if (titleV != null) {
	        titleV.setText(items.get(position).title);
	    }

	    FLTextViewInterface subText = (FLTextViewInterface) rowView.findViewById(R.id.debug_item_row_subtext);
	    if (subText != null) {
	        // DateUtils takes milliseconds, so the timestamp is scaled by 1000L in long
	        // arithmetic. For example, 1,500,000,000 becomes 1,500,000,000,000 without int
	        // overflow.
	        long timestampLong = items.get(position).timestamp * 1000L;
	        String date = DateUtils.formatDateTime(activity, timestampLong, 0);
	        // Flags 0 give the default date format and FORMAT_SHOW_TIME gives the time; the two
	        // are joined as "date at time".
	        String time = DateUtils.formatDateTime(activity, timestampLong, DateUtils.FORMAT_SHOW_TIME);
	        subText.setText(date + " at " + time);
	    }
	    return rowView;
	}
}
