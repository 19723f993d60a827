/*
 * Shares one feed item of a section on click, through SocialHelper, using the activity of the
 * AttributionPhone it was built with.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class AttributionShareClickListener implements View.OnClickListener {
	final Section section;
	final FeedItem item;
	final AttributionPhone phone;

	/**
	 * The Section arrives as feedItem; the arguments are ordered owner, section, item.
	 */
	AttributionShareClickListener(AttributionPhone attributionPhone, Section feedItem, FeedItem item) {
		phone = attributionPhone;
		section = feedItem;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// Shares the item captured at construction. The clicked view is not used.
		SocialHelper.shareItem(phone.activity, section, item);
	}
}
