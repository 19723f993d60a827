/*
 * A feed item of type 1 with a kind and float dimensions; the constructor sets itemId and kind.
 */
package flipboard.model;

public class SizedItem extends BaseFeedItem {
    public float width;
    public String kind;
    public float height;

    public SizedItem(String itemId, String kind) {
        this.itemId = itemId;
        this.kind = kind;
    }

    @Override
    public int getType() {
        return 1;
    }
}
