/*
 * Describes an attached file by mime type, title and file name, and renders itself as JSON text.
 */
package flipboard.model;

import flipboard.json.JsonWriter;
import flipboard.util.FlipLog;

import java.io.IOException;

public final class Blob extends BaseModel {
    public String mimeType;
    public String title;
    public String filename;

    /**
     * Returns null, after logging, when JsonWriter throws an IOException.
     */
    public final String toString() {
        String json;
        try {
            json = new String(JsonWriter.toBytes(this));
        } catch (IOException e) {
            FlipLog.MAIN.error(e);
            json = null;
        }
        return json;
    }
}
