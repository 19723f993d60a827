/*
 * Opens the section behind a profile summary entry when its view is clicked. The clicked view's
 * tag supplies the FeedItem. The code reuses the user's section for the item's sourceKey when one
 * exists, or else builds a new Section from the item's URL, title, service and image. When the
 * network is connected, that section's activity is started with extras marking the profile as the
 * origin. Otherwise a failure toast is shown instead.
 */
package flipboard.gui.section.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FlipboardToast;
import flipboard.io.NetworkUtil;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;

/**
 * Launches the magazine of the profile summary item when clicked.
 */
final class ProfileSummaryClickListener implements View.OnClickListener {
    final ProfileSummaryItem summaryItem;

    ProfileSummaryClickListener(ProfileSummaryItem summaryItem) {
        this.summaryItem = summaryItem;
    }

    @Override
    public final void onClick(View v) {
        // The tag must be a FeedItem or null, because any other tag type makes this cast throw
        // ClassCastException. A null tag makes the click do nothing.
        FeedItem item = (FeedItem) v.getTag();
        if (item != null) {
            ProfileSummaryItem summaryItem = this.summaryItem;
            Section section = null;
            if (item.sourceKey != null) {
                // An item with no sourceKey never looks up an existing section and always gets a
                // newly built one.
                section = FlipboardManager.instance.currentUser.findSectionById(item.sourceKey);
            }
            if (section == null) {
                section = new Section(item.canonicalUrl, item.title, item.serviceId, item.getImageUrl(), false);
            }
            // The summary item's context must be a FlipboardActivity for this cast, and the toast
            // needs it.
            FlipboardActivity activity = (FlipboardActivity) summaryItem.getContext();
            if (activity != null) {
                if (!NetworkUtil.instance.isConnected()) {
                    FlipboardToast.showFailure(activity, summaryItem.getResources().getString(R.string.network_not_available));
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("source", "profile");
                    // The origin extra is the remoteId of the section the summary item belongs to,
                    // not of the section being opened.
                    extras.putString("originSectionIdentifier", summaryItem.section.meta.remoteId);
                    extras.putString("linkType", "magazine");
                    Intent intent = section.createIntent(summaryItem.getContext(), extras);
                    intent.putExtra("update_section_if_needed", true);
                    // remember the magazine section if the user does not have it yet
                    if (FlipboardManager.instance.currentUser.findSectionById(section.meta.remoteId) == null) {
                        FlipboardManager.instance.currentUser.addHiddenSection(section);
                    }
                    summaryItem.getContext().startActivity(intent);
                }
            }
        }
    }
}
