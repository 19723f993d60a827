/*
 * Opens a new debug menu activity for the tapped section, passing its remote id as sectionId and
 * activity type 2. The adapter must hold Section objects, because the item is cast to Section.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import flipboard.service.Section;

final class SectionClickListener implements AdapterView.OnItemClickListener {
	final DebugMenuActivity activity;
	
	SectionClickListener(DebugMenuActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
	    Intent feedItemIntent = new Intent(activity, DebugMenuActivity.class);
	    Section section = (Section) adapterView.getItemAtPosition(position);
	    feedItemIntent.putExtra("sectionId", section.meta.remoteId);
	    feedItemIntent.putExtra("activityType", 2);
	    activity.startActivity(feedItemIntent);
	}
}
