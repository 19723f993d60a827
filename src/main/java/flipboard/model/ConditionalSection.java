package flipboard.model;

public final class ConditionalSection extends BaseModel {
    public ConditionalSectionConditions conditions;
    public CachedItem cachedItem;
    /**
     * Stays -1 unless the data supplies a position.
     */
    public int position = -1;
}
