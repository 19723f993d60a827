package flipboard.model;

import java.util.List;

/**
 * Four string lists: devices, excludes, includes and locales.
 */
public final class ConditionalSectionConditions extends BaseModel {
    public List<String> devices;
    public List<String> excludes;
    public List<String> includes;
    public List<String> locales;
}
