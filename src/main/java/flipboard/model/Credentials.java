/*
 * Holds a client id and secret together with access and refresh tokens.
 */
package flipboard.model;

public final class Credentials extends BaseModel {
    public String clientId;
    public String clientSecret;
    public String accessToken;
    public String refreshToken;
}
