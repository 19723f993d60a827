package flipboard.service;

final class RemoveSectionRowTask extends DatabaseHandler {
    final User service;
    final Section section;

    RemoveSectionRowTask(User service, Section section) {
        this.service = service;
        this.section = section;
    }

    @Override
    public final void createTables() {
        // Deletes only the database row for dbId. The in-memory lists are not touched.
        deleteRow("id = ?", new String[]{ String.valueOf(section.dbId) });
        section.dbId = 0; // the row is gone: the section no longer counts as saved
    }
}
