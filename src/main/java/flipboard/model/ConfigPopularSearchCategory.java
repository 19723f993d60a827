package flipboard.model;

import java.util.List;

/**
 * A titled group of example searches.
 */
public final class ConfigPopularSearchCategory extends BaseModel {
    public String title;
    public List<String> examples;
}
