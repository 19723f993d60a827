/*
 * A named place with a key and latitude and longitude.
 */
package flipboard.model;

public final class PlaceLocation extends BaseModel {
    public String key;
    public String name;
    public double latitude;
    public double longitude;
}
