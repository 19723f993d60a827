package flipboard.model;

import java.util.List;

/**
 * Ad button settings: the buttons, and whether their gradient and background are left out.
 */
public final class AdButtonInfo extends BaseModel {
    public List<ColorScheme> buttons;
    public boolean disableGradient;
    public boolean hideBackground;
}
