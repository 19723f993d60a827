package flipboard.model;

import java.util.List;

/**
 * How often hints may show (the time between two hints and the most per session), and the hints.
 */
public final class ConfigHints extends BaseModel {
    public float separationTimeInterval;
    public float frequencyCap;
    public List<CoachMark> hints;
}
