package flipboard.model;

public final class ConditionalSection extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public int index;
    public CachedItem section;
    public ConditionalSectionConditions conditions;
    public CachedItem cachedItem;
    /**
     * Stays -1 unless the data supplies a position.
     */
    public int position = -1;
}
