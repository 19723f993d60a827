package flipboard.gui.section;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem2;
import flipboard.service.FeedSection;
import flipboard.util.SocialHelper;

final class AttributionSimpleClickListener implements View.OnClickListener {
	final FeedItem2 item;
	final FeedSection section;
	final AttributionSimple simple;

	AttributionSimpleClickListener(AttributionSimple attributionSimple, FeedItem2 feedItem, FeedSection feedItem2) {
		simple = attributionSimple;
		item = feedItem;
		section = feedItem2;
	}

	@Override
	public final void onClick(View view) {
		// The view's context must be a FlipboardActivity, otherwise this cast throws
		// ClassCastException.
		SocialHelper.openSocialCardActivity(item, section, (FlipboardActivity) simple.getContext());
	}
}
