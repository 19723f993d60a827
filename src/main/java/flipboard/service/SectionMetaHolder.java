/*
 * Keeps one item's metadata and loads it lazily. The first getMetaData call with nothing loaded
 * runs a MetaDataLoadTask in a database transaction labelled with the item's label, and that task
 * parses the stored blob through parseMetaData.
 */
package flipboard.service;

import flipboard.json.ConfigParser;
import flipboard.json.JsonObject;
import flipboard.util.FlipLog;

import java.io.IOException;

/** Holds the meta data of an item, loaded from the database when first asked for. */
public final class SectionMetaHolder {
    
    /* constants */
    
    static final FlipLog LOG = FlipboardManager.serviceLog;
    
    /* data */
    
    IdentifiedItem section;
    JsonObject metaData;

    /* construction */
    
    public SectionMetaHolder(IdentifiedItem item) {
        section = item;
    }
    
    /* properties */
    
    public final JsonObject getMetaData() {
        // Once metaData is set, later calls return it without touching the database.
        if (metaData == null) {

            // queue up a database load task
            FlipboardManager.instance.runInTransaction(section.getLabel(), false, new MetaDataLoadTask(this));
        }
        return metaData;
    }
    
    /* operations */
    
    public final void parseMetaData(byte[] data) {
        try {
            if (data != null) {
                metaData = new ConfigParser(data).readMap();
            } else {
                metaData = new JsonObject();
            }
        } catch (IOException e) {
            // On a parse failure metaData keeps its previous value; MetaDataLoadTask then fills in
            // an empty object if it is still null.
            LOG.warn("failed to load meta data: %e", e);
        }
    }
    
    /* Object */

    @Override
    public final boolean equals(Object obj) {
        // Both sides are loaded first if needed, then their metadata is compared.
        return obj instanceof SectionMetaHolder && getMetaData().equals(((SectionMetaHolder)obj).getMetaData());
    }

    @Override
    public final String toString() {
        // Reports the current state without triggering a load.
        return metaData == null ? "<not loaded>" : metaData.toString();
    }
}
