package flipboard.model;

/**
 * A named metric of a group, with all three fields held as strings.
 */
public final class GroupMetric extends BaseModel {
    public String name;
    public String label;
    public String value;
}
