package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem2;
import flipboard.service.FeedSection;
import flipboard.util.SocialHelper;

final class AttributionPhoneItemClickListener implements View.OnClickListener {
	final AttributionPhone phone;
	final FeedSection item;

	AttributionPhoneItemClickListener(AttributionPhone attributionPhone, FeedSection feedItem) {
		phone = attributionPhone;
		item = feedItem;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view's tag must be the FeedItem2. Styles are updated after the toggle so the
		// new like state shows.
		FeedItem2 item2 = (FeedItem2)view.getTag();
		SocialHelper.toggleLike(item2, phone.activity, item);
		phone.updateStyles();
	}
}
