package flipboard.model;

import java.util.List;

/**
 * One setting a service offers: its key and type, and the values with their title keys.
 */
public final class ConfigServiceSetting extends BaseModel {
    public String key;
    public String type;
    public String titleKey;
    public List<String> values;
    public List<String> valueTitleKeys;
    public List<String> idioms;
    public boolean hideSharedByPrefix;
    public String pastTenseShareAlertTitle;
    public String tocSignInText;
}
