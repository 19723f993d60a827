package flipboard.model;

import java.util.List;

/**
 * Two lists of cached items: main items and extra items.
 */
public final class AppVersionInfo extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public List<CachedItem> sectionsToChooseFrom;
    public List<CachedItem> defaultSections;
    public List<CachedItem> items;
    public List<CachedItem> extraItems;
}
