package flipboard.model;

/**
 * A named metric of a group, with all three fields held as strings.
 */
public final class GroupMetric extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public String displayName;
    public String type;
    public String name;
    public String label;
    public String value;
}
