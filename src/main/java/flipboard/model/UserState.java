package flipboard.model;

public final class UserState extends Metadata2 {
    // Set by ConfigParser from the keys the server sends.
    public String revision;
    public SyncRecord state;
    public String type;
    public int userId;
    static final String DEFAULT_KIND = "user";

    public String kind = DEFAULT_KIND;
    public String cursor;
    public int version;
    public SyncRecord record;
    public transient boolean dirty;

    public UserState() {
    }

    /**
     * Takes the first sync record of the response root. That list must be non-empty.
     */
    public UserState(ApiResponse result) {
        this.record = result.getRoot().syncRecords.get(0);
    }

    /**
     * Copies through SyncRecord's copy constructor. A null base gives an empty record.
     */
    public UserState(UserState base) {
        this.record = new SyncRecord(base == null ? null : base.record);
    }

    /**
     * Returns -1 when the record has no version. A non-numeric version throws.
     */
    public final int getVersion() {
        return this.record.version == null ? -1 : Integer.parseInt(this.record.version);
    }
}
