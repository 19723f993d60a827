package flipboard.service;

import android.content.ContentValues;

import flipboard.util.FlipLog;

final class SaveSectionPositionsTask extends DatabaseHandler {
    final SaveSectionsRunnable parent;

    SaveSectionPositionsTask(SaveSectionsRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void createTables() {
        // Only the pos column is written, one row per section keyed by dbId. A section with no
        // matching row is skipped silently.
        for (Object o : parent.sections) {
            Section section = (Section) o;
            ContentValues v = new ContentValues();
            v.put("pos", section.position);
            if (updateRows(v, "id = ?", new String[]{ String.valueOf(section.dbId) })) {
                FlipLog flipLog = User.log;
                Object[] logArgs = {section.getTitle(), section.position};
            }
        }
    }
}
