package flipboard.model;

public final class UserState extends FlapResult {
    // Set by ConfigParser from the keys the server sends.
    public String revision;
    public String type;
    public int userId;
    static final String DEFAULT_KIND = "user";

    public String kind = DEFAULT_KIND;
    public String cursor;
    public int version;
    public SyncRecord data;
    public transient boolean applyingSync;
    public transient boolean dirty;

    public UserState() {
    }

    /**
     * Takes the first sync record of the response root. That list must be non-empty.
     */
    public UserState(ApiResponse result) {
        this.data = result.getRoot().syncRecords.get(0);
    }

    /**
     * Copies through SyncRecord's copy constructor. A null base gives an empty record.
     */
    public UserState(UserState base) {
        this.data = new SyncRecord(base == null ? null : base.data);
    }

    /**
     * Returns -1 when the record has no version. A non-numeric version throws.
     */
    public final int getVersion() {
        return this.data.version == null ? -1 : Integer.parseInt(this.data.version);
    }

    /**
     * The revision the server gave this state, or -1 when it gave none.
     */
    public final int getRevision() {
        return this.revision == null ? -1 : Integer.parseInt(this.revision);
    }
}
