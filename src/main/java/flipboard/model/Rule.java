/*
 * A pattern and action pair; AppConfig keeps a list in rules.
 */
package flipboard.model;

public final class Rule extends BaseModel {
    public String pattern;
    public String action;
}
