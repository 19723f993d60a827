package flipboard.model;

import flipboard.json.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Settings held by a SyncRecord. The copy constructor always starts feeds empty.
 */
public final class UserSettings extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public List<String> hiddenUrlStrings;
    public boolean coverStoriesHidden;
    public JsonObject pushNotificationSettings;
    public List<String> selectedShareServices;
    public List<String> emailsForBugReporting;
    public String prominenceOverrideType;
    public List<String> sectionIds;
    public List<MutedAuthor> mutedAuthors;
    public List<Feed> feeds;

    public Map<String, List<MutedAuthor>> mutedAuthorsBySection;

    public List<String> disabledServices;
    public List<String> enabledServices;
    public String locale;
    public JsonObject extras;
    public JsonObject snapshot;
    public boolean dirty;
    /**
     * Kept by the client only: the settings object User.getSettings hands out, the user ids whose
     * items are muted, the order of the sections, and a single stored string value.
     */
    public JsonObject clientSettings;
    public Set<String> mutedUserIds;
    public List<String> sectionOrder;
    public String value;
}
