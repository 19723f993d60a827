package flipboard.model;

/**
 * Where an item's article markup (AML) comes from: the partner that serves it and its URL.
 */
public final class AmlInfo extends BaseModel {
    public String partnerId;
    public String amlUrl;
}
