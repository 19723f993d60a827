package flipboard.model;

/**
 * Edition entry: locale, code, title and a default flag.
 */
public final class ConfigEdition extends BaseModel {
    public String locale;
    public String code;
    public String title;
    public boolean isDefault;
}
