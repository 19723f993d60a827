package flipboard.model;

import java.util.List;

/**
 * The popular searches the search view offers, in categories.
 */
public final class ConfigPopularSearches extends BaseModel {
    public String title;
    public List<ConfigPopularSearchCategory> categories;
}
