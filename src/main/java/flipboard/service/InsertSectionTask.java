/*
 * Database task that inserts a new row for a section of the user, holding the uid, the section's
 * position, its serialized meta and state, and optionally its serialized items. The row id
 * returned by the insert is stored on the section as dbId. A subscribe usage event with the feed
 * id and navigation source is uploaded only when the insert returned a non-negative id and the
 * task was created for a follow action.
 */
package flipboard.service;

import android.content.ContentValues;

import flipboard.json.JsonWriter;
import flipboard.model.EventAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageField;
import flipboard.model.UsageTarget;
import flipboard.util.FlipLog;

import java.io.IOException;

final class InsertSectionTask extends DatabaseHandler {
    final User service;
    final Section section;
    final boolean includeItems;
    final boolean followAction;
    final String navFrom;

    InsertSectionTask(User service, Section section, boolean includeItems, boolean followAction, String navFrom) {
        this.service = service;
        this.section = section;
        this.includeItems = includeItems;
        this.followAction = followAction;
        this.navFrom = navFrom;
    }

    @Override
    public final void createTables() {
        ContentValues sv = new ContentValues();
        sv.put("uid", service.uid);
        sv.put("pos", section.position);

        // If either serialization throws, the error is logged with the section title and the task
        // returns before inserting, so section.dbId keeps whatever value it had.
        try {
            sv.put("descriptor", JsonWriter.serializeFeed(section.meta));
            sv.put("metaData", JsonWriter.serializeFeedConfig(section.state));
        } catch (IOException e) {
            FlipLog flipLog = User.log;
            Object[] logArgs = {section.getTitle(), e};
            flipLog.error("failed to serialize section %s: %E", logArgs);
            return;
        }

        // Items are stored only when requested; otherwise the column is left out of the insert.
        if (includeItems) {
            sv.put("items", User.serializeSectionItems(section));
        }

        // insertRow's result becomes the section's database id, which later updates such as
        // position saves match on.
        section.dbId = insertRow(sv);
        // A negative id skips the usage event.
        if (section.dbId >= 0) {
            if (followAction) {
                UsageEvent event = new UsageEvent(EventAction.subscribe, UsageTarget.section);
                event.setValue(UsageField.section_id, section.getFeedId());
                event.setValue(UsageField.nav_from, this.navFrom);
                event.upload();
            }
        }
    }
}
