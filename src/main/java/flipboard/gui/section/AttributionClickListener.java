/*
 * Opens the social card for a full attribution view, choosing between the target item and the
 * flipped item.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.util.SocialHelper;

/**
 * Compact attributions, and the one in the social card itself, ignore clicks.
 */
final class AttributionClickListener implements View.OnClickListener {
    final AttributionPhone phone;

    AttributionClickListener(AttributionPhone attributionPhone) {
        phone = attributionPhone;
    }

    @Override
    public final void onClick(View view) {
        if (!phone.compact && !phone.socialCardMode) {
            FeedItem target = phone.target;
            float devDP = 0.0f;
            int topAbs = phone.getTop() + phone.dividerY;
            FlipboardManager instance = FlipboardManager.instance;
            if (instance.cachedDeviceInfo != null) {
                devDP = instance.cachedDeviceInfo.density;
            }
            // The flipped item is used only when its title is visible and the screen density
            // exceeds top plus dividerY, for example density 2.0 against a sum of 0. Without
            // cached device info the density stays 0, so the target is chosen unless the sum is
            // negative.
            SocialHelper.openSocialCardActivity((phone.flippedTitle.getVisibility() == View.GONE || devDP <= ((float) topAbs)) ? target : phone.flippedItem, phone.section, phone.activity);
        }
    }
}
