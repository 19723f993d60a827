package flipboard.model;

/**
 * A contributor invite, sent as the "invite" object of a feed's meta item: the inviter, the
 * magazine it is for (sectionId holds its magazineTarget) and the token that accepts it.
 */
public final class ContributorInvite extends BaseModel {

    public String inviteToken;
    public String slug;
    public String imageUrl;
    public Picture picture;
    public String url;
    public String title;
    public String inviterId;
    public String sectionId;
    public String author;
}
