package flipboard.model;

import flipboard.json.JsonWriter2;

/**
 * toString gives JSON. Usage uploads and comment deduplication rely on that text.
 */
public class BaseModel {
    @Override
    public String toString() {
        return JsonWriter2.toJson(this);
    }
}
