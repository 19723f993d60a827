/*
 * Opens the detail view for a social card's status item when the card is tapped. The intent
 * carries the status's section feed id, the item title and a bundle naming the card's account
 * section as the origin. Before the activity starts, the status's section is added to the current
 * user as hidden unless the user already has a section with that remote id.
 */
package flipboard.gui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.activities.DetailActivity;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class SocialCardStatusClickListener implements View.OnClickListener {
    final SocialCardMainItem cardMainItem;

    SocialCardStatusClickListener(SocialCardMainItem socialCardMainItem) {
        this.cardMainItem = socialCardMainItem;
    }

    @Override
    public final void onClick(View v) {
        // Taps do nothing while the card has no status item.
        if (this.cardMainItem.status != null) {
            SocialCardMainItem socialCardMainItem = this.cardMainItem;
            FeedItem primaryItem = this.cardMainItem.status;
            Section section = new Section(primaryItem);
            Context context = socialCardMainItem.getContext();
            Bundle m = new Bundle();
            m.putString("source", "authorPopover");
            m.putString("originSectionIdentifier", socialCardMainItem.account.meta.remoteId);
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("extra_content_discovery_from_source", m);
            intent.putExtra("sid", section.getFeedId());
            intent.putExtra("extra_current_item", primaryItem.title);
            // A section the user already has is left as it is, so it is never added twice.
            if (FlipboardManager.instance.currentUser.findSectionById(section.meta.remoteId) == null) {
                FlipboardManager.instance.currentUser.addHiddenSection(section);
            }
            context.startActivity(intent);
        }
    }
}
