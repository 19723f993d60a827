package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class AttributionPhoneItemClickListener implements View.OnClickListener {
	final AttributionPhone phone;
	final Section item;

	AttributionPhoneItemClickListener(AttributionPhone attributionPhone, Section feedItem) {
		phone = attributionPhone;
		item = feedItem;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view's tag must be the FeedItem. Styles are updated after the toggle so the
		// new like state shows.
		FeedItem clickedItem = (FeedItem)view.getTag();
		SocialHelper.toggleLike(clickedItem, phone.activity, item);
		phone.updateStyles();
	}
}
