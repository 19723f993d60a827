/*
 * Deferred action that moves one section within the user's list, from the parent's fromIndex to
 * its toIndex, and then saves section positions.
 */
package flipboard.service;

final class MoveSectionAction implements ConditionCheck {
    final MoveSectionRunnable parent;

    MoveSectionAction(MoveSectionRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final boolean check() {
        Section section = parent.service.sections.remove(parent.fromIndex);
        // toIndex is applied after the removal, so it indexes the list that is one element
        // shorter.
        parent.service.sections.add(parent.toIndex, section);
        parent.service.saveSectionPositions();
        return true;
    }
}
