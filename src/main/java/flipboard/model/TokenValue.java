/*
 * Single-string wrapper; AppConfig.tokenMap maps string keys to these.
 */
package flipboard.model;

public final class TokenValue extends BaseModel {
    public String value;
}
