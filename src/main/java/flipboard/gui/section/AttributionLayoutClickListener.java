/*
 * Click handler that hands the phone attribution's activity, the stored section and the feed item
 * to SocialHelper.showFirstFlipHintOrShare with ActivityTarget.layout, leaving the choice between
 * hint and share to that helper.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class AttributionLayoutClickListener implements View.OnClickListener {
	final Section section;
	final FeedItem item;
	final AttributionPhone phone;

	/**
	 * The second argument is the Section, despite its name; arguments go phone, section, item.
	 */
	AttributionLayoutClickListener(AttributionPhone attributionPhone, Section feedItem, FeedItem item) {
		phone = attributionPhone;
		section = feedItem;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		SocialHelper.showFirstFlipHintOrShare(phone.activity, section, item, ActivityTarget.layout);
	}
}
