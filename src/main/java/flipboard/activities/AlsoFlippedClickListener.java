/*
 * Handles a tap on a row in the also-flipped list. It resolves the row's item to a section, opens
 * that section when the network is up or shows an offline toast when it is not, and then logs a
 * usage event and closes the fragment. The section is first looked up among the user's sections by
 * source key and is built from the item's own fields only when that lookup fails, so both the
 * intent and the usage record always have a section.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.io.NetworkUtil;
import flipboard.model.EventAction;
import flipboard.model.FeedItem;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class AlsoFlippedClickListener implements View.OnClickListener {
    final AlsoFlippedFragment fragment;
    AlsoFlippedClickListener(AlsoFlippedFragment fragment) { this.fragment = fragment; }

    @Override public final void onClick(View v) {
        // The tapped row carries its FeedItem as the view tag.
        FeedItem item = (FeedItem) v.getTag();
        Section section = null;
        if (item.sourceKey != null) {
            section = FlipboardManager.instance.currentUser.findSectionById(item.sourceKey);
        }
        // Fallback when the item has no source key or the user does not hold a section with that
        // id.
        if (section == null) {
            section = new Section(item.canonicalUrl, item.title2, item.serviceId, item.subtitleText, false);
        }
        FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
        if (activity != null) {
            if (!NetworkUtil.NetworkStatus.isConnected()) {
                FlipboardToast.showFailure(activity, fragment.getString(R.string.network_not_available));
            } else {
                Bundle extras = new Bundle();
                extras.putString("source", "alsoFlippedDialog");
                extras.putString("originSectionIdentifier", fragment.fromSectionId);
                extras.putString("linkType", "magazine");
                Intent intent = section.createIntent(activity, extras);
                intent.putExtra("update_section_if_needed", true);
                // A section missing from the user's list by remote id is registered as hidden
                // before startActivity, so the user already holds it when the new activity
                // launches.
                if (FlipboardManager.instance.currentUser.findSectionById(section.meta.remoteId) == null) {
                    FlipboardManager.instance.currentUser.addHiddenSection(section);
                }
                fragment.startActivity(intent);
            }
        }
        // The event is logged and the fragment dismissed even when the activity is gone or the
        // network is down; section is never null here because of the fallback above.
        UsageEvent event = new UsageEvent(EventAction.flip_response_also_flipped_tap, UsageTarget.alert);
        event.setValue(UsageField.target_id, section.getSectionId());
        event.setValue(UsageField.item_id, fragment.fromItemId);
        event.upload();
        fragment.dismiss();
    }
}
