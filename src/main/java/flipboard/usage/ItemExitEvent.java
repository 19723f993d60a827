package flipboard.usage;

import flipboard.model.EventAction;

/**
 * The usage event sent when the user leaves an item of the detail view, with the flips and time
 * spent on it.
 */
public final class ItemExitEvent extends ItemDetailEvent<ItemExitEvent> {
    public ItemExitEvent() {
        super(EventAction.exit);
    }
}
