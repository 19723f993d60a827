/*
 * Extends the crash report's base description with section debugging state: the optional network
 * log entry, numbered titles of the known items and of the section's items, the text form of each
 * group, and the section's duplicate occurrence log.
 */
package flipboard.gui.section;

import flipboard.io.NetworkLogEntry;
import flipboard.model.FeedItem;
import flipboard.service.CrashReportListener;

import java.util.List;

final class SectionDebugInfo extends CrashReportListener {
    final SectionFragment section;
    final NetworkLogEntry sourceInfo;
    final List knownItems;
    final List sectionItems;
    final List groups;

    SectionDebugInfo(SectionFragment section, NetworkLogEntry sourceInfo, List knownItems, List sectionItems, List groups) {
        this.section = section;
        this.sourceInfo = sourceInfo;
        this.knownItems = knownItems;
        this.sectionItems = sectionItems;
        this.groups = groups;
    }

    @Override
    public final String getDescription() {
        StringBuilder sb = new StringBuilder(super.getDescription());
        // A null source entry is left out rather than printed.
        if (sourceInfo != null) {
            sb.append("\n\n").append(sourceInfo.toString());
        }

        sb.append("\n\n");
        sb.append("Known items:\n");
        // Each list is numbered from 0, so two known items titled A and B give "Item 0: A" and
        // "Item 1: B" on separate lines.
        int pos = 0;
        // The lists must hold FeedItem, and groups must hold Group; any other element type fails
        // in these loops.
        for (FeedItem item : (List<FeedItem>) knownItems) {
            sb.append("Item ").append(pos).append(": ").append(item.title).append('\n');
            pos++;
        }

        sb.append("\n\n");
        sb.append("Items in section:\n");
        pos = 0;
        for (FeedItem item : (List<FeedItem>) sectionItems) {
            sb.append("Item ").append(pos).append(": ").append(item.title).append('\n');
            pos++;
        }

        sb.append("\n\n");
        pos = 0;
        for (Group group : (List<Group>) groups) {
            sb.append("Group ").append(pos).append(": ").append(group.toString()).append('\n');
            pos++;
        }

        sb.append("\n\n").append("Duplicate occurence log:\n");
        // The log is trimmed before its text is copied into the report.
        section.section.log.trim();
        sb.append(section.section.log.toString());

        return sb.toString();
    }
}
