/*
 * Gives every subclass a toString that renders the object as JSON text through BaseJsonWriter.
 */
package flipboard.model;

import flipboard.json.BaseJsonWriter;

public class BaseModel {
    @Override
    public String toString() {
        return BaseJsonWriter.toJson(this);
    }
}
