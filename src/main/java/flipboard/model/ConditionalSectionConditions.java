/*
 * Four string lists (models, brands, manufacturers and locales) with no behaviour of their own.
 */
package flipboard.model;

import java.util.List;

public final class ConditionalSectionConditions extends BaseModel {
    public List<String> models;
    public List<String> brands;
    public List<String> manufacturers;
    public List<String> locales;
}
