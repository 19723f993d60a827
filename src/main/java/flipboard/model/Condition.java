package flipboard.model;

import java.util.List;

/**
 * A condition of a hint: the fact of the given type is compared with value by operator; nested
 * conditions are evaluated the same way.
 */
public final class Condition extends BaseModel {
    public String factType;
    public String fact;
    public String operator;
    public float value;
    public List<Condition> conditions;
}
