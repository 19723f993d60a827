package flipboard.usage;

import flipboard.model.EventAction;

/**
 * The usage event sent when the user opens an item in the detail view.
 */
public final class ItemEnterEvent extends ItemDetailEvent<ItemEnterEvent> {
    public ItemEnterEvent() {
        super(EventAction.enter);
    }
}
