/*
 * Database task that rewrites an existing section row, matched by dbId. It writes the serialized
 * meta, the current TOC item, the position and the state, optionally the items, and nulls into a
 * fixed set of columns. Items are serialized before the try block, so that work is done even if a
 * later serialization fails.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonWriter;

import java.io.IOException;

final class SaveSectionTask extends DatabaseHandler {
    final User service;
    final boolean includeItems;
    final Section section;
    final long startTime;

    SaveSectionTask(User service, boolean includeItems, Section section, long startTime) {
        this.service = service;
        this.includeItems = includeItems;
        this.section = section;
        this.startTime = startTime;
    }

    @Override
    public final void createTables() {
        byte[] itemsZip = null;
        if (includeItems) {
            itemsZip = User.serializeSectionItems(section);
        }

        try {
            ContentValues sv = new ContentValues();

            sv.put("descriptor", JsonWriter.serializeFeed(section.meta));
            // With no current item, the tocItem column is set to null.
            sv.put("tocItem", section.currentItem != null? JsonWriter.toJsonBytes(section.currentItem) : null);
            if (includeItems) {
                sv.put("items", itemsZip);
            }
            sv.put("pos", section.position);
            sv.put("metaData", JsonWriter.serializeFeedConfig(section.state));
            // The dirty flag is cleared before updateRows runs, so it stays false even if that
            // update changes no row.
            section.state.dirty = false;

            sv.put("sectionId", (byte[]) null); // clears these columns
            sv.put("title", (byte[]) null);
            sv.put("service", (byte[]) null);
            sv.put("image", (byte[]) null);
            sv.put("remoteId", (byte[]) null);
            sv.put("unreadRemoteId", (byte[]) null);
            sv.put("private", (byte[]) null);
            sv.put("unreadRemoteId", (byte[]) null);

            if (updateRows(sv, "id = ?", new String[]{ String.valueOf(section.dbId) })) {
                Object[] logArgs = {includeItems, section.getTitle(), section.items == null? "no" : section.items.size(),
                        System.currentTimeMillis() - startTime};
            }
        } catch (IOException e) {
            // A failure in any of the three serializations skips the update and leaves state.dirty
            // as it was.
            User.log.error("couldn't save section: %E", e);
        }
    }
}
