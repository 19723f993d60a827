package flipboard.model;

import java.util.List;

/**
 * Condition node with key, type, value, weight and child conditions.
 */
public final class Condition extends BaseModel {
    public String key;
    public String type;
    public String value;
    public float weight;
    public List<Condition> children;
}
