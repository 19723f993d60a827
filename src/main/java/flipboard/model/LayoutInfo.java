/*
 * Plain holder of layout details sent by the server: service and catalog lists, a user payload, a
 * version, and free-form experiments and extras JSON.
 */
package flipboard.model;

import flipboard.json.JsonObject;

import java.util.List;

public final class LayoutInfo extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public JsonObject experiments;
    public List<Catalog> myReadLaterServices;
    public List<Catalog> myServices;
    public String name;
    public int userId;
    public List<Catalog> catalogs;
    public List<Catalog> featuredCatalogs;
    public String title;
    public UserPayload user;
    public int version;
    public JsonObject extras;
}
