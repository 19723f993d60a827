/*
 * After the contributors request succeeds, enables the edit-contributors menu entry only when the
 * section has a filter list that is non-null and non-empty.
 */
package flipboard.gui.section;

import flipboard.app.R;
import flipboard.service.Callback;
import flipboard.service.Section;
import flipboard.json.JsonObject;

final class ContributorsListener implements Callback {
    final SectionPageView section;
    final Section sectionData;

    ContributorsListener(SectionPageView section, Section sectionData) {
        this.section = section;
        this.sectionData = sectionData;
    }

    @Override
    public final void onResult(JsonObject result) {
        final boolean canEditContributors = sectionData.filters != null && !sectionData.filters.isEmpty();
        section.menu.findItemById(R.id.section_edit_contributors).enabled = canEditContributors;
    }

    /**
     * On error the menu entry keeps the enabled state it already had.
     */
    @Override
    public final void onError(String errorMessage) {
    }
}
