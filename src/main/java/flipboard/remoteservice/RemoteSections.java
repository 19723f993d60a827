package flipboard.remoteservice;

import flipboard.json.JsonObject;
import flipboard.service.Section;

import java.util.HashMap;
import java.util.Map;

/**
 * Sections opened for partner apps that are not in the user's list: the library feeds. Each is
 * made once from its externalLibraryFeeds.json entry and kept for the rest of the run, so its
 * items stay loaded between opens. It is never added to the user.
 */
public final class RemoteSections {
    private static final Map<String, Section> sections = new HashMap<String, Section>();

    private RemoteSections() {
    }

    /**
     * The section of the library feed with the id, or null when no library feed has it.
     */
    public static synchronized Section getSection(String sectionId) {
        Section section = sections.get(sectionId);
        if (section == null) {
            JsonObject feed = LibrarySections.getFeed(sectionId);
            if (feed != null) {
                section = new Section(sectionId, feed.getString("title"), feed.getString("service"), feed.getString("imageURL"), false);
                section.meta.isLibrarySection = true;
                sections.put(sectionId, section);
            }
        }
        return section;
    }
}
