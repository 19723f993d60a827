/*
 * A tap looks up the section named by the item's extras.description among the current user's
 * sections, and opens it with a "sectionItem" source and the update_section_if_needed flag.
 */
package flipboard.gui.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/**
 * A tap on the cover image of a section tile opens the section it shows.
 */
final class CoverImageClickListener implements View.OnClickListener {
    final SectionItemCoverImage coverImage;

    CoverImageClickListener(SectionItemCoverImage coverImage) {
        this.coverImage = coverImage;
    }

    @Override
    public final void onClick(View view) {
        // Without an item, extras or id, the tap does nothing.
        if (coverImage.item == null || coverImage.item.extras == null || coverImage.item.extras.description == null) {
            return;
        }
        String remoteId = coverImage.item.extras.description;
        Section section = FlipboardManager.instance.currentUser.findSectionById(remoteId);
        if (section == null) {
            // A section the user does not have is built from the id and the item title, so it can
            // still be opened.
            section = new Section(remoteId, coverImage.item.title, null, null, false);
        }
        Bundle extras = new Bundle();
        extras.putString("source", "sectionItem");
        Intent intent = section.createIntent(view.getContext(), extras);
        intent.putExtra("update_section_if_needed", true);
        view.getContext().startActivity(intent);
    }
}
