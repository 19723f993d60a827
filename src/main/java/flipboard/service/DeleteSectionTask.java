/*
 * Deletes one section's database row, matched by its `dbId`, as a transaction step;
 * `LoadSectionsTask` runs it for sections too old to refresh.
 */
package flipboard.service;

final class DeleteSectionTask extends DatabaseHandler {
    DeleteSectionTask(LoadSectionsTask loadsectionstask, Section section) {
        loader = loadsectionstask;
        this.section = section;
    }

    @Override
    public final void createTables() {
        String as[] = new String[1];
        as[0] = String.valueOf(section.dbId);
        deleteRow("id = ?", as);
    }

    final LoadSectionsTask loader;
    final Section section;
}
