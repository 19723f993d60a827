package flipboard.model;

import java.util.List;

/**
 * Minimum and maximum scale as floats, plus a list of coach marks.
 */
public final class ConfigHints extends BaseModel {
    public float minScale;
    public float maxScale;
    public List<CoachMark> coachMarks;
}
