/*
 * On refresh, saves the section's cover item if one is set; with no cover item it does nothing.
 */
package flipboard.gui.section;

final class SectionRefreshCallback implements RefreshListener {
    final SectionFragment section;

    SectionRefreshCallback(SectionFragment section) {
        this.section = section;
    }

    @Override
    public final void onRefresh() {
        if (section.coverSectionItem != null) {
            section.coverSectionItem.saveItem();
        }
    }
}
