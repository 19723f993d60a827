/*
 * Four metadata key names, told apart only by their constant names.
 */
package flipboard.model;

public enum MetadataKey {
    id,
    service_id,
    original_id,
    original_service_id
}
