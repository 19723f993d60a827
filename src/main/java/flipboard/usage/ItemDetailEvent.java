package flipboard.usage;

import flipboard.model.EventAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;

/**
 * A usage event about an item of the detail view, with the fields that entering and leaving it
 * both carry. T is the event's own class, which the setters return. It goes on the normal
 * schedule.
 */
public abstract class ItemDetailEvent<T extends ItemDetailEvent<T>> {
    final UsageEvent event;

    ItemDetailEvent(EventAction action) {
        event = new UsageEvent(action, UsageTarget.item);
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setSectionIdentifier(String sectionId) {
        event.setValue(UsageField.section_id, sectionId);
        return self();
    }

    public T setSectionPartnerId(String partnerId) {
        event.setValue(UsageField.partner_id, partnerId);
        return self();
    }

    public T setItemId(String itemId) {
        event.setValue(UsageField.item_id, itemId);
        return self();
    }

    public T setItemType(String itemType) {
        event.setValue(UsageField.item_type, itemType);
        return self();
    }

    public T setItemPartnerId(String partnerId) {
        event.setValue(UsageField.item_partner_id, partnerId);
        return self();
    }

    public T setSourceUrl(String url) {
        event.setValue(UsageField.url, url);
        return self();
    }

    /** A null value leaves the field out. */
    public void set(UsageField field, Object value) {
        event.setValue(field, value);
    }

    public void submit() {
        UsageManager.instance.tracker.submit(event);
    }
}
