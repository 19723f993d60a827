/*
 * List adapter whose rows show the debug menu activity's menuItems as text in the
 * settings_click_row layout. It reads the activity's list on every call instead of keeping its
 * own, so changes appear the next time the list view queries it. A null list counts as empty.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLTextViewInterface;

final class SettingsClickAdapter extends BaseAdapter {
	final DebugMenuActivity activity;
	
	private SettingsClickAdapter(DebugMenuActivity activity) {
		this.activity = activity;
	}

	SettingsClickAdapter(DebugMenuActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
	public Object getItem(int position) {
	    return activity.menuItems != null ? activity.menuItems.get(position) : null;
	}

	@Override
	public int getCount() {
	    return activity.menuItems != null ? activity.menuItems.size() : 0;
	}

	@Override
	public long getItemId(int position) {
	    return position; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
	    // A row is inflated only when no recycled view is passed in.
	    if (rowView == null) {
	        LayoutInflater li = activity.getLayoutInflater();
	        rowView = li.inflate(R.layout.settings_click_row, null);
	    }

	    FLTextViewInterface textView = (FLTextViewInterface) rowView.findViewById(R.id.settings_click_row_text);
	    if (textView != null) {
	        // Each entry is cast to CharSequence, so menuItems must hold strings or other text.
	        textView.setText((CharSequence) activity.menuItems.get(position));
	    }
	    return rowView;
	}
}
