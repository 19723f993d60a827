package flipboard.usage;

import flipboard.model.EventAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;

/**
 * The usage event sent when the user leaves an item of the detail view, with the flips and time
 * spent on it. It goes on the normal schedule.
 */
public final class ItemExitEvent {
    final UsageEvent event = new UsageEvent(EventAction.exit, UsageTarget.item);

    public ItemExitEvent setSectionIdentifier(String sectionId) {
        event.setValue(UsageField.section_id, sectionId);
        return this;
    }

    public ItemExitEvent setSectionPartnerId(String partnerId) {
        event.setValue(UsageField.partner_id, partnerId);
        return this;
    }

    public ItemExitEvent setItemId(String itemId) {
        event.setValue(UsageField.item_id, itemId);
        return this;
    }

    public ItemExitEvent setItemType(String itemType) {
        event.setValue(UsageField.item_type, itemType);
        return this;
    }

    public ItemExitEvent setItemPartnerId(String partnerId) {
        event.setValue(UsageField.item_partner_id, partnerId);
        return this;
    }

    public ItemExitEvent setSourceUrl(String url) {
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
