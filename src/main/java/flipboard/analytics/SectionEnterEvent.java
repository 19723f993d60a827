package flipboard.analytics;

import flipboard.model.EventAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;

/** The usage event sent when the user enters a section. */
public final class SectionEnterEvent {
    final UsageEvent event = new UsageEvent(EventAction.enter, UsageTarget.section);

    public SectionEnterEvent setSectionId(String sectionId) {
        event.setValue(UsageField.section_id, sectionId);
        return this;
    }

    /** A null value leaves the field out. */
    public void set(UsageField field, Object value) {
        event.setValue(field, value);
    }

    public void submit() {
        event.upload();
    }
}
