/*
 * Toggles whether the user follows a section when the follow button is tapped.
 */
package flipboard.gui.actionbar;

import android.view.View;

import flipboard.service.Section;
import flipboard.service.User;

final class SectionFollowClickListener implements View.OnClickListener {

    final FLActionBar actionBar;
    final Section section;
    final User sectionService;

    SectionFollowClickListener(FLActionBar actionBar, Section section, User sectionService) {
        this.actionBar = actionBar;
        this.section = section;
        this.sectionService = sectionService;
    }

    @Override
    public final void onClick(View view) {
        // Unsynced sections are added with the "groupSectionLink" argument and true; synced ones
        // are removed. The button text is not changed here; SectionsChangedListener refreshes it
        // when SECTIONS_CHANGED arrives.
        if (!section.isSynced()) {
            sectionService.addSection(section, true, "groupSectionLink");
        } else {
            sectionService.removeSection(section);
        }
    }
}
