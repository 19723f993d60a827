package flipboard.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A JSON object: request parameters, usage payloads, and the objects the parsers keep as they
 * are. The typed getters give a default when the key is missing or holds another type, and take
 * dotted keys for nested values.
 */
public class JsonObject extends HashMap<String, Object> {

    public JsonObject() {
    }

    /**
     * A copy of the given map.
     */
    public JsonObject(Map<String, ?> map) {
        super(map);
    }

    /**
     * Built from alternating keys and values: new JsonObject("name", n, "value", v).
     */
    public JsonObject(Object... keyValuePairs) {
        for (int i = 0; i + 1 < keyValuePairs.length; i += 2) {
            put(String.valueOf(keyValuePairs[i]), keyValuePairs[i + 1]);
        }
    }

    /**
     * The value under key; a dotted key that is no key itself names a nested value, e.g.
     * "targetResponses.m1.id".
     */
    private Object find(String key) {
        Object value = get(key);
        int dot = key.indexOf('.');
        if (value == null && dot > 0 && get(key.substring(0, dot)) instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, ?> nested = (Map<String, ?>) get(key.substring(0, dot));
            return new JsonObject(nested).find(key.substring(dot + 1));
        }
        return value;
    }

    /**
     * The value as text (numbers and booleans included), or null.
     */
    public final String getString(String key) {
        Object value = find(key);
        return value == null ? null : value.toString();
    }

    public final String getString(String key, String defaultValue) {
        Object value = find(key);
        return value == null ? defaultValue : value.toString();
    }

    public final boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    /**
     * A Boolean, or the text "true"/"false"; anything else gives defaultValue.
     */
    public final boolean getBoolean(String key, boolean defaultValue) {
        Object value = find(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            if ("true".equals(value)) {
                return true;
            }
            if ("false".equals(value)) {
                return false;
            }
        }
        return defaultValue;
    }

    public final int getInt(String key) {
        return getInt(key, 0);
    }

    public final int getInt(String key, int defaultValue) {
        return (int) getLong(key, defaultValue);
    }

    /**
     * A number, or text holding one; anything else gives defaultValue.
     */
    public final long getLong(String key, long defaultValue) {
        Object value = find(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * The nested object under key, or null when there is none.
     */
    public final JsonObject getJsonObject(String key) {
        Object value = find(key);
        if (value instanceof JsonObject) {
            return (JsonObject) value;
        }
        if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<String, ?> map = (Map<String, ?>) value;
            return new JsonObject(map);
        }
        return null;
    }

    /**
     * The list under key with each element as text, or null when there is none.
     */
    public final List<String> getStringList(String key) {
        Object value = find(key);
        if (!(value instanceof List)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Object element : (List<?>) value) {
            list.add(element == null ? null : element.toString());
        }
        return list;
    }

    /**
     * Puts the value only when it is not null.
     */
    public final void putOptional(String key, Object value) {
        if (value != null) {
            put(key, value);
        }
    }

    /**
     * The JSON text.
     */
    @Override
    public String toString() {
        return BaseJsonWriter.toJson(this);
    }
}
