/*
 * Click handler that opens the social card for the phone attribution's own target within the
 * stored section.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class AttributionPhoneShareClickListener implements View.OnClickListener {
	final Section section;
	final AttributionPhone phone;

	AttributionPhoneShareClickListener(AttributionPhone attributionPhone, Section feedItem) {
		phone = attributionPhone;
		section = feedItem;
	}

	@Override
	public final void onClick(View view) {
		// The target and activity are read from the phone attribution at click time, not when the
		// listener is built.
		SocialHelper.openSocialCardActivity(phone.target, section, phone.activity);
	}
}
