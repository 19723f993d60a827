/*
 * Click handler for a franchise's read-more link: it opens the franchise's section in its own
 * activity, and does nothing when the franchise has no section remote id.
 */
package flipboard.gui.section;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.service.Section;

final class FranchiseClickListener implements View.OnClickListener {
    final SectionPageView spv;

    FranchiseClickListener(SectionPageView s) {
        spv = s;
    }

    @Override
    public final void onClick(View v) {
        if (spv.group.franchise.sectionRemoteId != null) {
            Section sectionToOpen = spv.flipboardManager.currentUser.findSectionById(spv.group.franchise.sectionRemoteId);
            // A section the user does not have is built from the franchise id and title, then
            // added as a hidden section, so the intent has a section to open.
            if (sectionToOpen == null) {
                sectionToOpen = new Section(spv.group.franchise.sectionRemoteId, spv.group.franchise.sectionTitle, null, null, false);
                spv.flipboardManager.currentUser.addHiddenSection(sectionToOpen);
            }
            Bundle args = new Bundle();
            args.putString("source", "franchiseReadMore");
            Intent intent = sectionToOpen.createIntent(spv.getContext(), args);
            intent.putExtra("update_section_if_needed", true);
            spv.getContext().startActivity(intent);
        }
    }
}
