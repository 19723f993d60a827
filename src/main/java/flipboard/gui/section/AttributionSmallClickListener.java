/*
 * Click handler that passes the small attribution's activity, the stored section and the feed item
 * to SocialHelper.showFirstFlipHintOrShare with ActivityTarget.layout.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class AttributionSmallClickListener implements View.OnClickListener {
	final Section section;
	final FeedItem item;
	final AttributionSmall small;

	/**
	 * The second argument is the Section, despite its name; arguments go attribution, section,
	 * item.
	 */
	AttributionSmallClickListener(AttributionSmall attributionSmall, Section feedItem, FeedItem item) {
		small = attributionSmall;
		section = feedItem;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		SocialHelper.showFirstFlipHintOrShare(small.activity, section, item, ActivityTarget.layout);
	}
}
