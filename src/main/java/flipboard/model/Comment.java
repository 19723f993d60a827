package flipboard.model;

import flipboard.service.ServiceAccount;

import java.util.List;

public final class Comment extends Author {
    // Set by ConfigParser from the keys the server sends.
    public String id;
    public String authorURL;
    public Picture authorImage;
    public String authorDisplayName;
    public long dateCreated;
    public String sourceURL;
    public List<Item> sectionLinks;
    public boolean canDelete;
    public int commentCount;
    public boolean connection;
    public String text;
    public String type;
    public String targetId;
    public long createdAt;
    public boolean flagged;
    public String status;
    public int count;
    public List<Item> items;
    public boolean isPending;

    /**
     * Fills author fields from the account, stamps the time and clears items and count. Returns
     * this for chaining.
     */
    public final Comment setFrom(String type, String targetId, ServiceAccount selectedAccount) {
        this.service = selectedAccount.info.service;
        this.name = selectedAccount.info.screenName;
        this.authorDisplayName = selectedAccount.info.name;
        this.url = selectedAccount.info.profileURL;
        this.userId = selectedAccount.info.userId;
        this.type = type;
        this.targetId = targetId;
        if (this.picture == null) {
            this.picture = new Picture();
        }
        this.picture.originalUrl = selectedAccount.info.getProfileImageUrl();
        // Stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
        this.createdAt = System.currentTimeMillis() / 1000;
        // The card reads a comment's username, picture and time under the names the server's copy fills.
        this.authorUsername = this.name;
        this.authorImage = this.picture;
        this.dateCreated = this.createdAt;
        this.items = null;
        this.count = 0;
        return this;
    }

    /** As setFrom, for a comment written here: text is its words, and it has no target. */
    public final Comment create(String type, String text, ServiceAccount selectedAccount) {
        setFrom(type, null, selectedAccount);
        this.text = text;
        return this;
    }
}
