/*
 * Deletes, inside a transaction, the database row of each section collected in the owning
 * `SectionsRefreshRunnable`'s sections list, matching rows by `dbId`.
 */
package flipboard.service;

import java.util.Iterator;

final class DeleteSectionsTask extends DatabaseHandler {
    DeleteSectionsTask(SectionsLoadTask sectionsloadtask) {
        parent = sectionsloadtask;
    }

    @Override
    public final void createTables() {
        for(Iterator iterator = parent.parent.sections.iterator(); iterator.hasNext(); deleteRow("id = ?", new String[] {
    String.valueOf(((Section)iterator.next()).dbId)
})) ;
    }

    final SectionsLoadTask parent;
}
