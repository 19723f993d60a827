package flipboard.model;

import flipboard.json.JsonObject;

import java.util.List;
import java.util.Map;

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

    public Map<String, List<MutedAuthor>> mutedAuthorsByKey;

    public List<String> disabledServices;
    public List<String> enabledServices;
    public String locale;
    public JsonObject extras;
    public JsonObject snapshot;
    public boolean dirty;
}
