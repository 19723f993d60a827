package flipboard.model;

import java.util.List;

/**
 * Ad button settings: the available color schemes and an enabled flag.
 */
public final class AdButtonInfo extends BaseModel {
    public List<ColorScheme> colorSchemes;
    public boolean enabled;
}
