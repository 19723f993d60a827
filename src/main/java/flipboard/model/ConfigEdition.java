package flipboard.model;

/**
 * Edition entry: locale, code, title and a default flag.
 */
public final class ConfigEdition extends BaseModel {
    // Set by ConfigParser from the keys the server sends.
    public String displayName;
    public String language;
    public boolean currentEdition;
    public String locale;
    public String code;
    public String title;
    public boolean isDefault;
}
