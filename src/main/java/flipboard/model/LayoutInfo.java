package flipboard.model;

import flipboard.json.JsonObject;

import java.util.List;

/**
 * Layout payload: catalog lists, title, user, version and extras.
 */
public final class LayoutInfo extends BaseModel {
    public List<Catalog> catalogs;
    public List<Catalog> featuredCatalogs;
    public String title;
    public UserPayload user;
    public int version;
    public JsonObject extras;
}
