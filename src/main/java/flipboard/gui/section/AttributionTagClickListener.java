/*
 * Click handler for a topic tag in the phone attribution that opens the link action menu for that
 * topic.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem;
import flipboard.model.Item;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class AttributionTagClickListener implements View.OnClickListener {
	final Section section;
	final FeedItem item;
	final AttributionPhone phone;

	AttributionTagClickListener(AttributionPhone attributionPhone, Section feedItem, FeedItem item) {
		phone = attributionPhone;
		section = feedItem;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view's tag must be the topic Item; it is shown with the section and the feed
		// item's primary item.
		Item topic = (Item)view.getTag();
		SocialHelper.showLinkActionMenu(phone.activity, section, topic, item.getPrimaryItem(), null);
	}
}
