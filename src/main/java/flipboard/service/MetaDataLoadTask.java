/*
 * Loads a holder's stored metadata blob from the database by the section's index and parses it
 * into the holder; SectionMetaHolder passes it to runInTransaction. Whatever happens, the holder
 * ends with a non-null metaData, which is empty when there is no row, no blob or an error.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.util.StringUtil;

/** A task to load meta data from the database. */
final class MetaDataLoadTask extends DatabaseHandler {
    final SectionMetaHolder holder;

    MetaDataLoadTask(SectionMetaHolder holder) {
        this.holder = holder;
    }
    
    @Override
    public final void createTables() {
        try {
            rawQuery(StringUtil.format("select metadata from %s where id=?", tableName),
                String.valueOf(holder.section.getIndex()));
            if (cursor.moveToNext()) {
                holder.parseMetaData(getBlob("metaData"));
            }
        } catch (Exception e) {
            SectionMetaHolder.LOG.warn("Unexpected exception: %s loading %s.%d.metadata", e, tableName, holder.section.getIndex());
        }
        if (holder.metaData == null) {
            holder.metaData = new JsonObject();
        }
    }
}
