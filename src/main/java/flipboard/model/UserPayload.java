package flipboard.model;

/**
 * User identity fields: email, user id, username and token.
 */
public final class UserPayload extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public String coverSections;
    public String flapCoverSections;
    public String flapCuration;
    public String user;
    public String email;
    public String userId;
    public String username;
    public String token;
}
