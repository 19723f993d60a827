/*
 * Opens a new debug menu activity for the tapped feed item. It passes the current section id, the
 * item's title as feedItemId, and activity type 5 for group items or 1 otherwise.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import flipboard.model.FeedItem;

final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	final DebugMenuActivity activity;
	
	FeedItemClickListener(DebugMenuActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
	    Intent feedItemIntent = new Intent(activity, DebugMenuActivity.class);
	    feedItemIntent.putExtra("sectionId", activity.sectionId);
	    // The item is taken from the adapter at that position and cast, so the adapter must hold
	    // FeedItem objects.
	    FeedItem feedItem = (FeedItem) adapterView.getItemAtPosition(position);
	    feedItemIntent.putExtra("feedItemId", feedItem.title);
	    feedItemIntent.putExtra("activityType", feedItem.isGroup() ? 5 : 1);
	    activity.startActivity(feedItemIntent);
	}
}
