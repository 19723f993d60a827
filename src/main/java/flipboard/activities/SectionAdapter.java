/*
 * List adapter for the debug menu's sections. It shares the debug_item_row layout with the feed
 * item adapter, filling the image from the section's image URL and showing the section title. A
 * null list counts as empty.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.FLTextViewInterface;
import flipboard.service.Section;

import java.util.List;

final class SectionAdapter extends BaseAdapter {
	final DebugMenuActivity activity;
	List<Section> sections;

	@Override
	public Object getItem(int position) {
	    return sections != null ? sections.get(position) : null;
	}

	public SectionAdapter(DebugMenuActivity activity, List list) {
	    this.activity = activity;
	    sections = list;
	}

	@Override
	public int getCount() {
	    return sections != null ? sections.size() : 0;
	}

	@Override
	public long getItemId(int arg) {
	    return arg; 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
	    // A row is inflated only when no recycled view is passed in.
	    if (rowView == null) {
	        LayoutInflater li = activity.getLayoutInflater();
	        rowView = li.inflate(R.layout.debug_item_row, null);
	    }

	    FLImageView imageView = (FLImageView) rowView.findViewById(R.id.debug_item_row_image);
	    // The row layout must contain debug_item_row_image, because the image view is used without
	    // a null check.
	    imageView.setImage(sections.get(position).getImageUrl());

	    // The title view, by contrast, is filled only if the row layout contains it.
	    FLTextViewInterface titleText = (FLTextViewInterface) rowView.findViewById(R.id.debug_item_row_title);
	    if (titleText != null) {
	        titleText.setText(sections.get(position).getTitle());
	    }

	    return rowView;
	}
}
