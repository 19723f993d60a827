package flipboard.gui.section;

import android.view.View;

import flipboard.model.ActivityTarget;
import flipboard.model.FeedItem2;
import flipboard.service.FeedSection;
import flipboard.util.SocialHelper;

final class AttributionLayoutClickListener implements View.OnClickListener {
	final FeedSection section;
	final FeedItem2 item;
	final AttributionPhone phone;

	AttributionLayoutClickListener(AttributionPhone attributionPhone, FeedSection feedItem, FeedItem2 feedItem2) {
		phone = attributionPhone;
		section = feedItem;
		item = feedItem2;
	}

	@Override
	public final void onClick(View view) {
		// SocialHelper decides whether to show the first-flip hint or to share. The action is
		// tagged ActivityTarget.layout.
		SocialHelper.showFirstFlipHintOrShare(phone.activity, section, item, ActivityTarget.layout);
	}
}
