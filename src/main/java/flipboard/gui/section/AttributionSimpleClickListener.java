/*
 * Click handler that opens the social card for the stored feed item and section.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class AttributionSimpleClickListener implements View.OnClickListener {
	final FeedItem item;
	final Section section;
	final AttributionSimple simple;

	AttributionSimpleClickListener(AttributionSimple attributionSimple, FeedItem feedItem, Section section) {
		simple = attributionSimple;
		item = feedItem;
		this.section = section;
	}

	@Override
	public final void onClick(View view) {
		// The activity is the attribution view's context cast to FlipboardActivity, so the view
		// must live in a FlipboardActivity or the click throws ClassCastException.
		SocialHelper.openSocialCardActivity(item, section, (FlipboardActivity) simple.getContext());
	}
}
