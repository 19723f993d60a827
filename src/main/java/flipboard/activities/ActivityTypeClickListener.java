/*
 * Reopens the debug menu activity for the tapped row. It carries the current section id and feed
 * item id forward and picks an activity type from the row position.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ActivityTypeClickListener implements AdapterView.OnItemClickListener {
	final DebugMenuActivity activity;
	ActivityTypeClickListener(DebugMenuActivity activity) {
	    this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
	    Intent intent = new Intent(activity, DebugMenuActivity.class);
	    intent.putExtra("sectionId", activity.sectionId);
	    intent.putExtra("feedItemId", activity.feedItemId);
	    
	    // Positions 0, 1 and 2 map to types 1, 2 and 3, which is the position plus one. Any other
	    // position starts the activity with no activityType extra at all.
	    switch (position) {
	        case 0:
	            intent.putExtra("activityType", 1);
	            break;
	        case 1:
	            intent.putExtra("activityType", 2);
	            break;
	        case 2:
	            intent.putExtra("activityType", 3);
	            break;
	    }
	    activity.startActivity(intent);
	}
}
