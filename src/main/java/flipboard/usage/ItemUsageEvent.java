package flipboard.usage;

import flipboard.model.EventAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;

/**
 * The usage event sent when the social card of an item (its comments and likes) is shown. It
 * goes on the normal schedule.
 */
public final class ItemUsageEvent {
    final UsageEvent event = new UsageEvent(EventAction.social_card_view, UsageTarget.item);

    public ItemUsageEvent setItemType(String itemType) {
        event.setValue(UsageField.item_type, itemType);
        return this;
    }

    public ItemUsageEvent setItemId(String itemId) {
        event.setValue(UsageField.item_id, itemId);
        return this;
    }

    public ItemUsageEvent setUrl(String url) {
        event.setValue(UsageField.url, url);
        return this;
    }

    public ItemUsageEvent setSourceDomain(String domain) {
        event.setValue("source_domain", domain);
        return this;
    }

    public ItemUsageEvent setSectionId(String sectionId) {
        event.setValue(UsageField.section_id, sectionId);
        return this;
    }

    public ItemUsageEvent setSectionType(String type) {
        event.setValue("section_type", type);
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
