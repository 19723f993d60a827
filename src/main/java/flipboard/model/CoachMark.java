package flipboard.model;

import java.util.List;

/**
 * A hint of the config: what it shows (a dialog, a lightbox or a pulse), its texts, timing and
 * looks, and the conditions and versions under which it may be shown.
 */
public final class CoachMark extends BaseModel {
    public static final String TYPE_DIALOG = "dialog";
    public static final String TYPE_LIGHTBOX = "lightbox";
    public static final String TYPE_PULSE = "pulse";

    public String id;
    public String type;
    public String tag;
    public List<String> tags;
    public String url;
    public String overlay;
    public String title;
    public String titleKey;
    public String subtitle;
    public String subtitleKey;
    public String actionTitle;
    public String actionTitleKey;
    public String cancelTitleKey;
    public String okButton;
    public String cancelButton;
    public boolean enabled;
    public boolean modal;
    public boolean important;
    public boolean hidePulse;
    public boolean noPulse;
    public boolean ignoresGlobalCaps;
    public boolean touchInitiallyEnabled;
    public float duration;
    public float delay;
    public float presentationDelay;
    public float postPresentationDelay;
    public float backgroundOpacity;
    public float bubbleDistance;
    public float pulseOpacity;
    public float pulseSize;
    public float pulseOffset;
    public float pulseAlpha;
    public float blurAlpha;
    public float dimAlpha;
    public int minVersion;
    public int maxVersion;
    public List<String> idioms;
    public List<String> languages;
    public List<String> locales;
    public List<String> deviceTypes;
    /** hints.json "conditions": checked each time the hint's tag comes up, before it shows. */
    public List<Condition> conditions;
    public List<Condition> inclusionConditions;
    public List<Condition> loadConditions;

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return subtitle;
    }
}
