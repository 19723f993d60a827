/*
 * Database task that writes each section's position into the row whose id equals the section's
 * dbId, for the list held by the parent runnable.
 */
package flipboard.service;

import android.content.ContentValues;

final class SaveSectionPositionsTask extends DatabaseHandler {
    final SaveSectionsRunnable parent;

    SaveSectionPositionsTask(SaveSectionsRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void createTables() {
        for (Object o : parent.sections) {
            Section section = (Section) o;
            ContentValues v = new ContentValues();
            v.put("pos", section.position);
            // A section whose dbId matches no row changes nothing, and the loop continues with the
            // next section.
            updateRows(v, "id = ?", new String[]{ String.valueOf(section.dbId) });
        }
    }
}
