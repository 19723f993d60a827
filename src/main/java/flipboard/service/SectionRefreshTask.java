/*
 * Persists one section through its sections manager, passing along the section's dirty flag.
 */
package flipboard.service;

/** A task to update a section. */
final class SectionRefreshTask implements Runnable {
    final Section section;

    SectionRefreshTask(Section section) {
        this.section = section;
    }

    @Override
    public final void run() {
        section.getSectionsManager().persistSection(section, section.dirty);
    }
}
