/*
 * Adds a section to the user's section list as a deferred check. The cover stories section always
 * goes to index 0, a positive position is used as given, and a zero or negative position appends
 * at the end. Pending sections go to the pending list instead, and the computed position is still
 * recorded on the section.
 */
package flipboard.service;

/**
 * Adds the section to the right place
 */
final class AddSectionAction implements ConditionCheck {
    final User service;
    final Section section;
    final int position;

    AddSectionAction(User service, Section section, int position) {
        this.service = service;
        this.section = section;
        this.position = position;
    }

    @Override
    public final boolean check() {
        int insertPosition = 0;
        if (section != service.coverStoriesSection) {
            if (this.position > 0) {
                insertPosition = this.position;
            } else {
                insertPosition = service.sections.size();
            }
        }

        if (section.meta.pending) {
            service.pendingSections.add(section);
        } else {
            service.sections.add(insertPosition, section);
        }

        section.position = insertPosition;
        return true;
    }
}
