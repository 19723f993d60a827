package flipboard.analytics;

import flipboard.model.SectionType;

/**
 * Reads the "source" extra a section was opened with as the navigation source logged in
 * nav_from.
 */
public final class NavFromParser {

    private NavFromParser() {
    }

    /**
     * A source named like a SectionType constant is that constant. Older source names map to
     * their navigation sources: masthead, contentGuide and sectionItem. Any other source gives
     * null.
     */
    public static SectionType parse(String source) {
        for (SectionType value : SectionType.values()) {
            if (value.toString().equals(source)) {
                return value;
            }
        }
        if ("masthead".equals(source)) {
            return SectionType.fast_section_switcher;
        } else if ("contentGuide".equals(source)) {
            return SectionType.content_guide;
        } else if ("sectionItem".equals(source)) {
            return SectionType.content_guide_brick;
        }
        return null;
    }
}
