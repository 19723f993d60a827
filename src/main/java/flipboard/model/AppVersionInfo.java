package flipboard.model;

import java.util.List;

/**
 * Two lists of cached items: main items and extra items.
 */
public final class AppVersionInfo extends BaseModel {
    public List<CachedItem> items;
    public List<CachedItem> extraItems;
}
