/*
 * Renumbers the given sections in list order and adds each section whose position changed to the
 * caller's list. It saves positions and returns true only when at least one changed.
 */
package flipboard.service;

import java.util.List;

final class UpdateSectionPositionsAction implements ConditionCheck {
    final User service;
    final List sections;
    final List changedSections;

    UpdateSectionPositionsAction(User service, List sections, List changedSections) {
        this.service = service;
        this.sections = sections;
        this.changedSections = changedSections;
    }

    @Override
    public final boolean check() {
        // An empty list throws IndexOutOfBoundsException here.
        Section cover = (Section) sections.get(0);
        // Numbering starts at 0 when the first section is cover stories and at 1 otherwise, so
        // three sections without cover stories get positions 1, 2 and 3.
        int pos = cover.isCoverStories()? 0 : 1;
        for (Object o : sections) {
            Section section = (Section) o;
            if (section.position != pos) {
                section.position = pos;
                changedSections.add(section);
            }
            pos++;
        }

        if (changedSections.size() > 0) {
            service.saveSectionPositions();
            return true;
        }

        return false;
    }
}
