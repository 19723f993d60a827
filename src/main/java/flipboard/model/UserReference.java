package flipboard.model;

/**
 * A user an item mentions; a reply is prefilled with "@username" for each.
 */
public final class UserReference extends BaseModel {
    public String username;
}
