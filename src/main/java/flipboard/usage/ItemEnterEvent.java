package flipboard.usage;

import flipboard.model.EventAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;

/**
 * The usage event sent when the user opens an item in the detail view. It goes on the normal
 * schedule.
 */
public final class ItemEnterEvent {
    final UsageEvent event = new UsageEvent(EventAction.enter, UsageTarget.item);

    public ItemEnterEvent setSectionIdentifier(String sectionId) {
        event.setValue(UsageField.section_id, sectionId);
        return this;
    }

    public ItemEnterEvent setSectionPartnerId(String partnerId) {
        event.setValue(UsageField.partner_id, partnerId);
        return this;
    }

    public ItemEnterEvent setItemId(String itemId) {
        event.setValue(UsageField.item_id, itemId);
        return this;
    }

    public ItemEnterEvent setItemType(String itemType) {
        event.setValue(UsageField.item_type, itemType);
        return this;
    }

    public ItemEnterEvent setItemPartnerId(String partnerId) {
        event.setValue(UsageField.item_partner_id, partnerId);
        return this;
    }

    public ItemEnterEvent setSourceUrl(String url) {
        event.setValue(UsageField.url, url);
        return this;
    }

    /** A null value leaves the field out. */
    public void set(UsageField field, Object value) {
        event.setValue(field, value);
    }

    public void submit() {
        UsageManager.instance.tracker.submit(event);
    }
}
