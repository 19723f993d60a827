package flipboard.model;

/**
 * User identity fields: email, user id, username and token.
 */
public final class UserPayload extends BaseModel {
    public String email;
    public String userId;
    public String username;
    public String token;
}
