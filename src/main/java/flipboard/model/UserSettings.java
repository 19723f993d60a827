package flipboard.model;

import flipboard.json.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * Settings held by a SyncRecord. The copy constructor always starts feeds empty.
 */
public final class UserSettings extends BaseModel {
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
