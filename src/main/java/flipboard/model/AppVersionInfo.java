package flipboard.model;

import java.util.List;

/**
 * Two lists of cached items: main items and extra items.
 */
public final class AppVersionInfo extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    /**
     * The first-run sections: "SectionsToChooseFrom" (the categories the user picks from) and
     * "DefaultSections" (the service sections added with them).
     */
    public List<CachedItem> categories;
    public List<CachedItem> serviceSections;
    public List<CachedItem> items;
    public List<CachedItem> extraItems;
}
