/*
 * Pairs the content guide's category sections with its list of editions.
 */
package flipboard.model;

import java.util.List;

public final class ConfigContentGuide extends BaseModel {
    public List<CategoryItem> sections;
    public List<ConfigEdition> editions;
}
