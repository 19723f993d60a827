/*
 * Wraps a single string value.
 */
package flipboard.model;

public final class TextValue extends BaseModel {
    public String value;
}
