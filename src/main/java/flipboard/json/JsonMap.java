package flipboard.json;

/**
 * An object as the readers parse it; it has JsonObject's getters.
 */
public class JsonMap extends JsonObject {
}
