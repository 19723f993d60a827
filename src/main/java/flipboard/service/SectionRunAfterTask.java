package flipboard.service;

/** A task to update a section and then hand it the given task. */
final class SectionRunAfterTask implements Runnable {
    final Section section;
    final Runnable task;

    SectionRunAfterTask(Section section, Runnable task) {
        this.section = section;
        this.task = task;
    }

    @Override
    public final void run() {
        section.getSectionsManager().persistSection(section, false);
        // Updating first means pickTOCItem sees the refreshed section.
        section.pickTOCItem(task);
    }
}
